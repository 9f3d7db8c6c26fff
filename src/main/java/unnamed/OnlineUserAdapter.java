/*
 * Binds user rows for a list adapter. Each item is cast to PersonListInfo, and only when its data
 * type is "0" the row shows avatar, name, age, a sex icon, an online/offline badge and a say-hi
 * image whose clicks reach the adapter's child-click listener. Rows of any other type are left as
 * the holder already has them.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

public class OnlineUserAdapter extends QuickAdapter {

    private Context context;

    @Override
    protected void convert(QuickViewHolder holder, Object s) {
        bindPersonItem(holder, (PersonListInfo) s);
    }

    public OnlineUserAdapter(Context context, int layoutResId, List<PersonListInfo> data) {
        super(layoutResId, data);
        this.context = context;
    }

    protected void bindPersonItem(QuickViewHolder holder, PersonListInfo item) {
        // getDataType must not be null here, since equals is called on its result.
        if (item.getDataType().equals("0")) {
            ImageloaderUtil.load((ImageView) holder.getView(R.id.img_head), item.getCoverPic());
            holder.setText(R.id.tv_name, item.getName().trim());
            holder.setText(R.id.tv_age, " " + item.getAge());
            holder.addOnClickListener(R.id.img_say_hi);
            // Sex 1 shows the female icon; every other value shows the male icon.
            if (item.getSex() == 1) {
                ((ImageView)holder.getView(R.id.img_sex)).setImageResource(R.drawable.img_sixth_new_female);
            } else {
                ((ImageView)holder.getView(R.id.img_sex)).setImageResource(R.drawable.img_sixth_new_male);
            }

            // The status strip is black at 0.4 alpha. App status 1 counts as online and any other
            // value as offline, for both the label and the badge colour.
            holder.getView(R.id.ll_user_status).setBackgroundColor(ColorUtils.applyAlpha(ContextCompat.getColor(context, R.color.c_000000), 0.4f));
            ((TextView)holder.getView(R.id.tv_user_status)).setText(item.getAppStatus() ==  1 ? "在线" : "离线");
            holder.getView(R.id.button_user_status).setBackgroundColor(ContextCompat.getColor(context, item.getAppStatus() ==  1 ? R.color.color_online: R.color.color_offline));

            if (item.isGreeted()) {
                ((ImageView)holder.getView(R.id.img_say_hi)).setImageResource(R.drawable.img_sixth_recommend_hi_selected);
            } else {
                ((ImageView)holder.getView(R.id.img_say_hi)).setImageResource(R.drawable.img_sixth_recommend_hi);
            }
        }
    }
}
