/*
 * Binds a mixed grid of users and ads. Every row loads its cover image; then dataType "0" fills
 * the user fields, and dataType "1" shows only the title.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * 推荐用户网格（item_sixth_recommended_b）：用户条目显示封面、昵称、年龄、性别图标、签名和在线状态，
 * 广告条目（dataType "1"）显示封面和标题。
 */
public class RecommendedUserAdapter extends QuickAdapter<PersonListInfo, QuickViewHolder> {

    public RecommendedUserAdapter(int layoutResId, List<PersonListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(QuickViewHolder viewHolder, PersonListInfo personListInfo) {
        ImageloaderUtil.load((ImageView) viewHolder.getView(R.id.img_head), personListInfo.getCoverPic());
        // Rows are recycled between users and ads, so the user branch makes age, sex and status
        // visible again after an ad hid them. Any other dataType sets only the cover, and the
        // other views keep what they held.
        if ("0".equals(personListInfo.getDataType())) {
            viewHolder.setText(R.id.tv_name, personListInfo.getName());
            viewHolder.getView(R.id.tv_age).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.img_sex).setVisibility(View.VISIBLE);
            // The age is shown with a leading space, e.g. 23 becomes " 23".
            viewHolder.setText(R.id.tv_age, " " + personListInfo.getAge());
            viewHolder.setText(R.id.tv_short_desc, personListInfo.getShortDesc());
            // appStatus 1 means online for both the label and the button colour; any other value
            // shows offline.
            viewHolder.setText(R.id.tv_user_status, personListInfo.getAppStatus() == 1 ? "在线" : "离线");
            viewHolder.getView(R.id.button_user_status).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.button_user_status).setBackgroundColor(ContextCompat.getColor(mContext,
                    personListInfo.getAppStatus() == 1 ? R.color.color_online : R.color.color_offline));
            // Sex 1 gets the female icon; every other value gets the male one (as OnlineUserAdapter).
            viewHolder.setImageResource(R.id.img_sex, personListInfo.getSex() == 1
                    ? R.drawable.img_sixth_new_female : R.drawable.img_sixth_new_male);
        } else if ("1".equals(personListInfo.getDataType())) {
            // Ads reuse tv_name for their title and blank the text fields, so a recycled user row
            // shows no stale signature or status.
            viewHolder.setText(R.id.tv_name, personListInfo.getTitle());
            viewHolder.getView(R.id.tv_age).setVisibility(View.GONE);
            viewHolder.getView(R.id.img_sex).setVisibility(View.GONE);
            viewHolder.setText(R.id.tv_short_desc, "");
            viewHolder.setText(R.id.tv_user_status, "");
            viewHolder.getView(R.id.button_user_status).setVisibility(View.GONE);
        }
    }
}
