/*
 * Binds each PersonListInfo to one row of a BaseQuickAdapter list: avatar, name, age badge, online
 * status and description. It also registers the avatar and the two action icons as child-click
 * targets, so the host's OnItemChildClickListener receives taps on them.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

public class PersonListAdapter extends BaseQuickAdapter<PersonListInfo, BaseViewHolder> {
	
	@Override
	protected void convert(BaseViewHolder helper, PersonListInfo item) {
		// All binding lives in bindItem, which a subclass can override while convert stays the
		// library hook.
		bindItem(helper, item);
	}
	
	public PersonListAdapter(Context context, int layoutResId, List<PersonListInfo> data) {
		super(layoutResId, data);
		
		// Stores the context in the inherited mContext, which bindItem needs to resolve the status
		// colours.
		this.mContext = context;
	}
	
	protected void bindItem(BaseViewHolder holder, PersonListInfo model) {
		holder.addOnClickListener(R.id.img_send_voice_chat);
		holder.addOnClickListener(R.id.img_send_message_chat);
		ImageloaderUtil.load((ImageView) holder.getView(R.id.img_icon), model.getAvatar());
		holder.addOnClickListener(R.id.img_icon);
		holder.setText(R.id.tv_nick_name, model.getName());
		// An age of 0 hides the badge. Otherwise the badge shows the number, and sex picks its
		// background: 2 gives second_male_my and any other value gives img_sixth_female.
		if (model.getAge() == 0) {
			holder.setVisible(R.id.tv_age, false);
		} else {
			holder.setVisible(R.id.tv_age, true);
			holder.setText(R.id.tv_age, model.getAge() + "");
			holder.getView(R.id.tv_age).setBackgroundResource(
					model.getSex() == 2 ? R.drawable.second_male_my : R.drawable.img_sixth_female);
		}
		// Only appStatus 1 shows the online label in c_02EC65; every other value shows the busy
		// label in c_FF1A60.
		if (model.getAppStatus() == 1) {
			holder.setText(R.id.tv_user_status, "在线");
			holder.setTextColor(
					R.id.tv_user_status,
					mContext.getResources().getColor(R.color.c_02EC65));
		} else {
			holder.setText(R.id.tv_user_status, "忙碌");
			holder.setTextColor(
					R.id.tv_user_status,
					mContext.getResources().getColor(R.color.c_FF1A60));
		}
		// A null or empty description falls back to a fixed placeholder line.
		if (TextUtils.isEmpty(model.getShortDesc())) {
			holder.setText(R.id.tv_desc, "TA比较懒，暂时没有签名");
		} else {
			holder.setText(R.id.tv_desc, model.getShortDesc());
		}
	}
}
