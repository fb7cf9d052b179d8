/*
 * Shows a fixed credits page. The fragment inflates its layout, finds the single text view and
 * fills it with a hardcoded HTML block rendered as styled text. Nothing is read from arguments or
 * saved state, so every instance shows the same content.
 */
package study.maitri.education.com.studymaterial;

import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutFragment extends Fragment {
    /**
     * The markup uses only paragraph and bold tags, which Html.fromHtml turns into spans. The
     * paragraph holding only spaces adds a blank gap between the two sections.
     */
    String htmlText = "<p><b>Conceptualized By :</b></p><p>• <b>Name: </b> Mr. Alex Sample</p>" +
            "<p>• <b>Qualification : </b> M.E.(ELEC. & TELECOMM)</p>" +
            "<p>• <b>Company Name: </b> Harbor Labs</p>" +
            "                           <p> </p>" +
            "<p><b>Design & Develope By:</b></p>" +
            "<p>• <b>Acme Softworks </b></p>" +
            "<p>Acme Softworks an IT development company in India is focused to offer flexible business-centered solutions that enable to improve day-to-day implementation of our clients business strategies. We work to develop and support software that facilitates our customers to have quality, worth and value of their time and money.</p>";
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_about_fragment, container, false);
        TextView abouttext = (TextView) rootView.findViewById(R.id.abouttext);

        abouttext.setText(Html.fromHtml(htmlText));
        return rootView;
    }
}
