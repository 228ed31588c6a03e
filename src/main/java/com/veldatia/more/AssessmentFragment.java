/*
 * Fragment that shows one drawable, picked by resource id, in an image view, loaded through the
 * shared image loader.
 */
package com.veldatia.more;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldatia.one.R;
import com.veldatia.utility.ImageLoaderOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AssessmentFragment extends Fragment
{
    static final String TAG = AssessmentFragment.class.getName();

    private static final String ARG_IMAGE_ID = "imageId";

    private int imageId;

    private Context ctx;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * imageId is a drawable resource id. It is kept in this field and in the fragment's
     * arguments Bundle.
     */
    public static AssessmentFragment newInstance(int imageId)
    {
        AssessmentFragment fragment = new AssessmentFragment();
        fragment.imageId = imageId;
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_ID, imageId);
        // The arguments Bundle survives fragment re-creation by the system, which the plain field
        // does not.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ctx = this.getActivity();
        Bundle args = getArguments();
        if (args != null)
        {
            // Reads the id back from the arguments, keeping the field's value if the key is
            // absent.
            imageId = args.getInt(ARG_IMAGE_ID, imageId);
        }
        // Inflating with a null parent means the layout root's own layout_ parameters are not
        // applied.
        View view = LayoutInflater.from(ctx).inflate(R.layout.assessment_fragment, null);
        ImageView image = (ImageView) view.findViewById(R.id.image);
        // No URI is given, so the picture comes from the display options built from imageId.
        imageLoader.displayImage(null, image, ImageLoaderOptions.global(imageId));
        return view;
    }
}
