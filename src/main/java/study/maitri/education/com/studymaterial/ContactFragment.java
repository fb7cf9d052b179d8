/*
 * Shows a fixed contact page. onCreateView inflates the contact layout, finds the text view with
 * id abouttext and sets it to a hardcoded HTML block rendered by Html.fromHtml.
 */
package study.maitri.education.com.studymaterial;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ContactFragment extends Fragment {
    /**
     * The paragraphs holding only a space act as vertical spacing around the details and before
     * the closing note.
     */
    String htmlText = "<p> </p>" +
            "<p>• <b>Name: </b> Mr. Alex Sample</p>" +
            "<p>• <b>Qualification : </b> M.E.(ELEC. & TELECOMM)</p>" +
            "<p>• <b>Email: </b> alex.sample@mail.example</p>" +
            "<p>• <b>Mobile No.: </b> 5550100001 / 5550100002 </p>" +
            "<p>• <b>Company Name: </b> Harbor</p>" +
            "<p> </p>" +
            "<p>You can mail us app related query on <b>info@acmesoftworks.example </b> </p>" ;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_contact_fragment, container, false);
        TextView abouttext = (TextView) rootView.findViewById(R.id.abouttext);
        abouttext.setText(Html.fromHtml(htmlText));
        return rootView;
    }
}
