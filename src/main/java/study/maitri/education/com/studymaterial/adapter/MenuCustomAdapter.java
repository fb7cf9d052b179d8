/*
 * Backs a menu list in which each row shows a title from one array and an image from a matching
 * array at the same index. The list asks for rows through getView, which reuses a recycled row
 * when one is passed in and fills its title and image. Both arrays must be at least as long as the
 * name array, since the row count comes from names alone.
 */
package study.maitri.education.com.studymaterial.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import study.maitri.education.com.studymaterial.Constant;
import study.maitri.education.com.studymaterial.R;
import study.maitri.education.com.studymaterial.utils.Utilities;

/**
 * Rows are identified only by position; getItem and getItemId carry no data.
 */
public class MenuCustomAdapter extends BaseAdapter {

    String [] name;
    String [] imagepath;
    Context context;
    private LayoutInflater mLayoutInflater;

    public MenuCustomAdapter(Context context, String [] name, String [] imagepath) {
        this.context=context;
        this.name=name;
        this.imagepath=imagepath;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The imagepath array is indexed by the same positions, so a shorter image array throws
        // ArrayIndexOutOfBoundsException.
        return name.length;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View m_view, ViewGroup parent) {
        if (m_view == null) {
            // Inflating with a null parent means the layout's root layout parameters are not
            // applied.
            m_view = mLayoutInflater.inflate(R.layout.menu_list_item, null);
        }

        String stringItem = name[position];
        if (stringItem != null) {
            TextView tv = (TextView) m_view.findViewById(R.id.title);
            Utilities.SetRobotoBoldFont(tv,context);
            if (tv != null) {
                tv.setText(stringItem);
            }
        }

        // A null path shows the launcher icon, so a recycled row drops the image it showed before.
        String stringpath = imagepath[position];
        if (stringpath != null) {
            ImageView image = (ImageView) m_view.findViewById(R.id.image);
            if (stringpath != null) {
                // Spaces are escaped so a path such as "my logo.png" loads as "my%20logo.png"; the
                // image is cropped to a 100dp square.
                Picasso.with(context).load(stringpath.replaceAll(" ", "%20"))
                        .placeholder(R.drawable.ic_launcher1)
                        .error(R.drawable.ic_launcher1)
                        .resize(Constant.dpToPx(context, 100), Constant.dpToPx(context, 100))
                        .centerCrop()
                        .into(image);
            }
        } else {
            ImageView image = (ImageView) m_view.findViewById(R.id.image);
            // Cancelling stops a load still running for this row's earlier position from
            // overwriting the icon afterwards.
            Picasso.with(context).cancelRequest(image);
            image.setImageResource(R.drawable.ic_launcher1);
        }
        return m_view;
    }
}
