package unnamed;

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
        ImageloaderUtil.load((ImageView) viewHolder.getView(AppResources2.IdRes.img_head), personListInfo.getCoverPic());
        if ("0".equals(personListInfo.getDataType())) {
            viewHolder.setText(AppResources2.IdRes.tv_name, personListInfo.getName());
            viewHolder.getView(AppResources2.IdRes.tv_age).setVisibility(View.VISIBLE);
            viewHolder.getView(AppResources2.IdRes.img_sex).setVisibility(View.VISIBLE);
            viewHolder.setText(AppResources2.IdRes.tv_age, " " + personListInfo.getAge());
            viewHolder.setText(AppResources2.IdRes.tv_short_desc, personListInfo.getShortDesc());
            viewHolder.setText(AppResources2.IdRes.tv_user_status, personListInfo.getAppStatus() == 1 ? "在线" : "离线");
            viewHolder.getView(AppResources2.IdRes.button_user_status).setVisibility(View.VISIBLE);
            viewHolder.getView(AppResources2.IdRes.button_user_status).setBackgroundColor(ColorCompat.getColor(mContext,
                    personListInfo.getAppStatus() == 1 ? AppResources2.ColorRes.color_online : AppResources2.ColorRes.color_offline));
            // Sex 1 gets the female icon; every other value gets the male one (as OnlineUserAdapter).
            viewHolder.setImageResource(AppResources2.IdRes.img_sex, personListInfo.getSex() == 1
                    ? AppResources2.DrawableRes.img_sixth_new_female : AppResources2.DrawableRes.img_sixth_new_male);
        } else if ("1".equals(personListInfo.getDataType())) {
            viewHolder.setText(AppResources2.IdRes.tv_name, personListInfo.getTitle());
            viewHolder.getView(AppResources2.IdRes.tv_age).setVisibility(View.GONE);
            viewHolder.getView(AppResources2.IdRes.img_sex).setVisibility(View.GONE);
            viewHolder.setText(AppResources2.IdRes.tv_short_desc, "");
            viewHolder.setText(AppResources2.IdRes.tv_user_status, "");
            viewHolder.getView(AppResources2.IdRes.button_user_status).setVisibility(View.GONE);
        }
    }
}
