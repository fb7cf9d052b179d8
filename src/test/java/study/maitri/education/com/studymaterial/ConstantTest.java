/*
 * Treats Constant.isDataValid as an email check. Dotted local parts, hyphens and a plus sign pass.
 * A '#', parentheses, a missing '@' or local part, a one-letter top-level domain, a doubled dot or
 * a domain with no dot fail.
 */
package study.maitri.education.com.studymaterial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConstantTest {

    @Test
    public void isDataValidAcceptsPlainEmailsAndRefusesTheRest() {
        assertTrue(Constant.isDataValid("student@mail.example"));
        assertTrue(Constant.isDataValid("first.last@college.edu"));
        assertTrue(Constant.isDataValid("first-last+notes@my-college.edu"));
        String[] refused = {"student#1@mail.example", "stu(dent)@mail.example", "student.mail.example",
                "@mail.example", "student@ab.c", "student@mail..example", "student@mailexample",
                "student@mailexam.c"};
        for (String email : refused) {
            // The address is the assertion message, so a failure names the one that was wrongly
            // accepted.
            assertFalse(email, Constant.isDataValid(email));
        }
    }
}
