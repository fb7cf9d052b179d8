/*
 * Holds one process-wide mutable counter, starting at zero.
 */
package study.maitri.education.com.studymaterial.utils;

public class Constants {
    public static int screen_cnt = 0;
}
