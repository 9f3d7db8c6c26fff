/*
 * Hosts a two-page ViewPager under a custom two-tab header, with the user list at page 0 and the
 * call records at page 1. Tapping a tab sets the page, and the page-change listener restyles the
 * tabs, so the header follows both taps and swipes. initView applies the page-0 styling itself
 * because the listener only reacts to page changes.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sylavex.lib.adapter.FinalHomePageAdapter;
import com.sylavex.lib.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 第六tab语音
 */
public class SixthVoiceChatHomeFragment extends BaseFragment {
	
	/**
	 * Cached by getInstance: created on the first call and returned to every later call.
	 */
	private static SixthVoiceChatHomeFragment instance;
	private View rootView;
	private ViewPager viewPager;
	private ImageView tabLine;
	private TextView tabVoiceChat;
	private ImageView tabRecordLine;
	private TextView tabRecord;
	
	public static SixthVoiceChatHomeFragment getInstance() {
		if (null == instance) {
			instance = new SixthVoiceChatHomeFragment();
		}
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_sixth_voice_chat_home, container, false);
		return rootView;
	}
	
	@Override
	public void initView(Bundle saveInstanceState) {
		super.initView(saveInstanceState);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp);
		tabVoiceChat = (TextView) rootView.findViewById(R.id.tab);
		// Sizes are in sp, the TextView default unit. The selected tab starts at 20, pink and
		// bold, and the other tab starts at 17.
		tabVoiceChat.setTextSize(20);
		tabVoiceChat.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
		tabVoiceChat.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		tabRecord = (TextView) rootView.findViewById(R.id.tab1);
		tabRecord.setTextSize(17);
		tabRecord.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
		tabLine = (ImageView) rootView.findViewById(R.id.tab_line);
		tabRecordLine = (ImageView) rootView.findViewById(R.id.tab1_line);
		tabLine.setVisibility(View.VISIBLE);
		tabRecordLine.setVisibility(View.GONE);
	}
	
	@Override
	public void setListener() {
		super.setListener();
		tabVoiceChat.setOnClickListener(this);
		tabRecord.setOnClickListener(this);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
			}
			
			@Override
			public void onPageSelected(int position) {
				// The selected tab becomes pink, 20sp and bold with its underline shown; the other
				// becomes grey, 15sp and normal with its underline hidden. Any position other than
				// 0 or 1 leaves the header unchanged.
				if (position == 0) {
					tabVoiceChat.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
					tabVoiceChat.setTextSize(20);
					tabVoiceChat.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					tabRecord.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
					tabRecord.setTextSize(15);
					tabRecord.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					tabLine.setVisibility(View.VISIBLE);
					tabRecordLine.setVisibility(View.GONE);
				} else if (position == 1) {
					tabVoiceChat.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.color_333333));
					tabVoiceChat.setTextSize(15);
					tabVoiceChat.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					tabRecord.setTextColor(ContextCompat.getColor(getBaseActivity(), R.color.c_F34981));
					tabRecord.setTextSize(20);
					tabRecord.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
					tabLine.setVisibility(View.GONE);
					tabRecordLine.setVisibility(View.VISIBLE);
				}
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			
			}
		});
	}
	
	@Override
	public void initData() {
		super.initData();
		List<Fragment> fragments = new ArrayList<>();
		// This order fixes the page indices that onPageSelected and onClick rely on: 0 is
		// PersonMatchFragment and 1 is VoiceChatRecordFragment.
		fragments.add(PersonMatchFragment.newInstance());
		fragments.add(VoiceChatRecordFragment.newInstance());
		// Uses the child fragment manager, so the pages belong to this fragment.
		FinalHomePageAdapter adapter = new FinalHomePageAdapter(getChildFragmentManager(), getBaseActivity(),
				fragments);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
	}
	
	@Override
	public void onClick(View v) {
		// Tabs only change the page; the restyling then comes from onPageSelected.
		int i = v.getId();
		if (i == R.id.tab) {
			viewPager.setCurrentItem(0);
		} else if (i == R.id.tab1) {
			viewPager.setCurrentItem(1);
		}
	}
}
