/*
 * Binds rows that are either a user (data type "0") or an ad (data type "1"). Rows of both kinds,
 * and rows of any other or empty type, get the cover image loaded.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

public class UserOrAdAdapter extends QuickAdapter {

    @Override
    protected void convert(QuickViewHolder holder, Object s) {
        bindPersonItem(holder, (PersonListInfo) s);
    }

    public UserOrAdAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    protected void bindPersonItem(QuickViewHolder holder, PersonListInfo item) {
        // isEmpty guards against a null or empty type, which then matches neither branch.
        if (!TextUtils.isEmpty(item.getDataType()) && item.getDataType().equals("0")) {
            holder.setText(R.id.tv_name, item.getName().trim());
            // The distance text is set but hidden for users; only ad rows make it visible, and
            // there it holds a fixed label.
            holder.setVisible(R.id.tv_distance,false );
            holder.setText(R.id.tv_distance, item.getGeoDesc());
            // Age 0 hides the age badge. Otherwise sex 2 picks one badge background and every
            // other value picks the other.
            if (item.getAge() == 0) {
                holder.setVisible(R.id.tv_age, false);
            } else {
                holder.setVisible(R.id.tv_age, true);
                holder.setText(R.id.tv_age, item.getAge() + "");
                if (item.getSex() == 2) {
                    holder.getView(R.id.tv_age).setBackgroundResource(R.drawable.second_male_my);
                } else {
                    holder.getView(R.id.tv_age).setBackgroundResource(R.drawable.img_sixth_female);
                }
            }
        } else if (!TextUtils.isEmpty(item.getDataType()) && item.getDataType().equals("1") ){
            holder.setText(R.id.tv_name, item.getTitle());
            holder.getView(R.id.tv_age).setVisibility(View.GONE);
            holder.setVisible(R.id.tv_distance,true );
            holder.setText(R.id.tv_distance, "广告");
        }
            ImageloaderUtil.load((ImageView) holder.getView(R.id.iv_head), item.getCoverPic());
    }
}
