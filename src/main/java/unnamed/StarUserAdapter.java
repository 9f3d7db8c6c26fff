package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * 二星、三星用户列表（item_sixth_two_star_a / item_sixth_three_star_a），与一星列表的
 * UserStatusAdapter 绑定方式相同：封面、昵称、签名、在线状态，语音按钮为子控件点击。
 */
public class StarUserAdapter extends QuickAdapter<PersonListInfo, QuickViewHolder> {

    public StarUserAdapter(int layoutResId, List<PersonListInfo> data) {
        super(layoutResId, data);
    }

    /**
     * Only dataType "0" rows are bound. appStatus 1 shows "在线" with color_online; any other value
     * shows "离线" with color_offline. The status strip is c_000000 at 0.4 alpha.
     */
    @Override
    protected void convert(QuickViewHolder viewHolder, PersonListInfo personListInfo) {
        if ("0".equals(personListInfo.getDataType())) {
            viewHolder.setText(AppResources2.IdRes.tv_name, personListInfo.getName());
            viewHolder.setText(AppResources2.IdRes.tv_short_desc, personListInfo.getShortDesc());
            ImageloaderUtil.load((ImageView) viewHolder.getView(AppResources2.IdRes.img_head), personListInfo.getCoverPic());
            viewHolder.addOnClickListener(AppResources2.IdRes.img_chat_voice);
            ((LinearLayout) viewHolder.getView(AppResources2.IdRes.ll_user_status)).setBackgroundColor(ColorAlphaUtil.withAlpha(ColorCompat.getColor(mContext, AppResources2.ColorRes.c_000000), 0.4f));
            ((TextView) viewHolder.getView(AppResources2.IdRes.tv_user_status)).setText(personListInfo.getAppStatus() == 1 ? "在线" : "离线");
            ((Button) viewHolder.getView(AppResources2.IdRes.button_user_status)).setBackgroundColor(ColorCompat.getColor(mContext, personListInfo.getAppStatus() == 1 ? AppResources2.ColorRes.color_online : AppResources2.ColorRes.color_offline));
        }
    }
}
