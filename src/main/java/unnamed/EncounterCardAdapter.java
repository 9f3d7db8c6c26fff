/*
 * Binds swipe-card rows of PersonListInfo in one of two forms chosen by data type. Type "0" is a
 * person card with cover, name, age badge, chat area, a signature or constellation line and a
 * match percentage. Type "1" is an ad card with cover, title and an ad label in place of the
 * percentage. Rows of any other type are left as the recycled view had them.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.ImageView;

import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.util.ImageloaderUtil;
import com.sylavex.lib.util.L;

import java.util.List;

public class EncounterCardAdapter extends QuickAdapter {

    public EncounterCardAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(QuickViewHolder viewHolder, Object personListInfo) {
        bindCard(viewHolder, (PersonListInfo) personListInfo);
    }

    protected void bindCard(QuickViewHolder viewHolder,PersonListInfo datas) {
        if ("0".equals(datas.getDataType())) {
            ImageloaderUtil.load((ImageView) viewHolder.getView(R.id.iv_cover), datas.getCoverPic());
            L.v("Third", "加载适配器" + viewHolder.getLayoutPosition());
            viewHolder.setText(R.id.tv_age, datas.getAge() + "");
            viewHolder.setText(R.id.tv_name, datas.getName());
            viewHolder.getView(R.id.tv_age).setBackgroundResource(

                    datas.getSex() == 2 ? R.drawable.male_third_near : R.drawable.female_third_near);
            viewHolder.setGone(R.id.tv_age, true);
            viewHolder.setVisible(R.id.rl_chatting, true);
            // An empty short description falls back to the constellation; either way the same view
            // is shown.
            if (TextUtils.isEmpty(datas.getShortDesc())) {
                viewHolder.setGone(R.id.tv_constellation, true);
                viewHolder.setText(R.id.tv_constellation, datas.getConstellation());
            } else {
                viewHolder.setGone(R.id.tv_constellation, true);
                viewHolder.setText(R.id.tv_constellation, datas.getShortDesc());
            }

            viewHolder.setGone(R.id.tv_kilo, false);
            // The percentage is the row's layout position plus 70, so position 3 shows 73%; it
            // follows the position, not the data.
            viewHolder.setText(R.id.tv_kilo, "匹配度:" + (viewHolder.getLayoutPosition() + 70) + "%");
        } else if ("1".equals(datas.getDataType())) {
            ImageloaderUtil.load((ImageView) viewHolder.getView(R.id.iv_cover), datas.getCoverPic());
            viewHolder.setText(R.id.tv_name, datas.getTitle());
            viewHolder.setGone(R.id.tv_kilo, true);
            viewHolder.setText(R.id.tv_kilo, "广告");

            // Ad cards hide the chat area, constellation line and age badge that a person card in
            // the same recycled view would have shown.
            viewHolder.setVisible(R.id.rl_chatting, false);
            viewHolder.setGone(R.id.tv_constellation, false);
            viewHolder.setGone(R.id.tv_age, false);
        }
    }
}
