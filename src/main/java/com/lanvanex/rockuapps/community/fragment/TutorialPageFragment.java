/*
 * One page of the tutorial pager, chosen by a page index in the arguments. The view is inflated
 * once and kept; bindPage fills it on the first onActivityCreated, picking the image by index and,
 * for pages 1 to 3, building header text from a string array whose entries alternate between off
 * and on colors. Page 0 shows only the image and the footer text. Facebook app event logging is
 * activated and deactivated with the fragment's resume and pause.
 */
package com.lanvanex.rockuapps.community.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.appevents.AppEventsLogger;
import com.lanvanex.rockuapps.community.R;

public class TutorialPageFragment extends Fragment {

	/**
	 * Guards bindPage so a reused rootView is not bound again when onActivityCreated repeats.
	 */
	private boolean hasInitialized;
    private View rootView;
    private static final String PAGE_ID_KEY = "page_id";

    /**
     * Indexed by page id, so valid ids are 0 to 3; any other id throws
     * ArrayIndexOutOfBoundsException in bindPage.
     */
    int[] pageImages = new int[]{
            R.drawable.logo,
            R.mipmap.tutorial2_phone,
            R.mipmap.tutorial3_phone,
            R.mipmap.tutorial4_phone
    };

    public static TutorialPageFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt(PAGE_ID_KEY, id);

        TutorialPageFragment fragment = new TutorialPageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    private void bindPage() {
        ImageView imageView  = (ImageView) rootView.findViewById(R.id.tutorial_image_view);
        TextView headerText = (TextView) rootView.findViewById(R.id.tutorial_header_text);
        TextView footerText = (TextView) rootView.findViewById(R.id.tutorial_footer_text);
        CardView startButton = (CardView) rootView.findViewById(R.id.tutorial_button);
        // Without a page id the view keeps its layout defaults.
        if(getArguments().containsKey(PAGE_ID_KEY)) {
            imageView.setImageResource(pageImages[getArguments().getInt(PAGE_ID_KEY)]);
            switch (getArguments().getInt(PAGE_ID_KEY)){
                // Page 0: image and footer only, with the header and the start card hidden.
                case 0:
                    footerText.setVisibility(View.VISIBLE);
                    headerText.setVisibility(View.GONE);
                    startButton.setVisibility(View.GONE);
                    break;
                // Pages 1 to 3 differ only in the string array used for the header; each hides the
                // footer and the start card.
                case 1:
                    footerText.setVisibility(View.GONE);
                    headerText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    SpannableStringBuilder sb2 = new SpannableStringBuilder();
                    String[] text2 = getResources().getStringArray(R.array.rocku_tutorial_2);
                    appendPageText(getActivity(), sb2, text2);
                    headerText.setText(sb2, TextView.BufferType.SPANNABLE);
                    break;
                case 2:
                    footerText.setVisibility(View.GONE);
                    headerText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    SpannableStringBuilder sb3 = new SpannableStringBuilder();
                    String[] text3 = getResources().getStringArray(R.array.rocku_tutorial_3);
                    appendPageText(getActivity(), sb3, text3);
                    headerText.setText(sb3, TextView.BufferType.SPANNABLE);
                    break;
                case 3:
                    footerText.setVisibility(View.GONE);
                    headerText.setVisibility(View.VISIBLE);
                    startButton.setVisibility(View.GONE);
                    SpannableStringBuilder sb4 = new SpannableStringBuilder();
                    String[] text4 = getResources().getStringArray(R.array.rocku_tutorial_4);
                    appendPageText(getActivity(), sb4, text4);
                    headerText.setText(sb4, TextView.BufferType.SPANNABLE);
                    break;
            }
        }
    }

    /**
     * Wraps the whole string in a foreground color span with the off color and appends it.
     */
    public static void appendOffText(Context context, SpannableStringBuilder ssb, String _str) {
        SpannableString ss1 = new SpannableString(_str);
        ss1.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rocku_tutorial_txt_off)),
                0, _str.length(), 0);
        ssb.append(ss1);
    }
    /**
     * Colors alternate by position: even indexes get the off color, odd ones the on color. For
     * example {"Take ", "photos", " and ", "share"} gives off, on, off, on, so highlighted words
     * sit at odd positions. An empty array appends nothing.
     */
    public static void appendPageText(Context context, SpannableStringBuilder ssb, String[] textarr) {
        int leng = textarr.length;
        if (leng > 0) {
            for (int i = 0; i < leng; i++) {
                if(i % 2 == 0) {
                    appendOffText(context, ssb, textarr[i]);
                } else {
                    appendOnText(context, ssb, textarr[i]);
                }
            }
        }
    }
    /**
     * Same as appendOffText but with the on color.
     */
    public static void appendOnText(Context context,SpannableStringBuilder ssb, String _str2) {
        SpannableString ss2 = new SpannableString(_str2);
        ss2.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.rocku_tutorial_txt_on)),
                0, _str2.length(), 0);
        ssb.append(ss2);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

        if (!hasInitialized) {
            hasInitialized = true;

            bindPage();
        }
    }

    @Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {
		// A reused view is removed from its old parent before being returned, since a view can
		// have only one parent.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.tutorial_view_pager_layout, container, false);
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each pause ends the app-active period started in onResume.
		AppEventsLogger.deactivateApp(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		AppEventsLogger.activateApp(getActivity());
	}
}
