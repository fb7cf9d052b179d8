/*
 * A single callback that takes no arguments and returns nothing, so an implementer learns only
 * that a click happened.
 */
package study.maitri.education.com.studymaterial;

public interface AlertDialogClickListener {
    void onClick();

}
