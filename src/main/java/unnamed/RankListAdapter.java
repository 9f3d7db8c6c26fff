package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.RankListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

/**
 * Binds rank rows for positions after the top three; the rank text comes from the row position,
 * not from the item.
 */
public class RankListAdapter extends QuickAdapter {
    private List<RankListInfo> rankList;
    private Context context;

    @Override
    protected void convert(QuickViewHolder holder, Object s) {
        bindRankItem(holder, (RankListInfo) s);
    }

    public RankListAdapter(Context context, int layoutResId, List<RankListInfo> data) {
        super(layoutResId, data);
        this.rankList = data;
        this.context = context;
    }

    protected void bindRankItem(QuickViewHolder holder, RankListInfo item) {
        // The avatar and the love icon register child clicks, so the owner tells them apart by
        // view id.
        ImageloaderUtil.load((ImageView) holder.getView(AppResources2.IdRes.img_icon), item.getAvatar());
        holder.addOnClickListener(AppResources2.IdRes.img_icon);
        holder.setText(AppResources2.IdRes.tv_nick_name, item.getName());

        // Read on every bind; "hero" shows the hero value, any other value shows the charm value.
        String type = PrefsUtil.getString("rankType");
        if (type.equals("hero")) {
            holder.setText(AppResources2.IdRes.tv_ranking_num, "豪气值:" + item.getHeroNum());
            holder.setVisible(AppResources2.IdRes.tv_diamond_num, false);
        } else {
            holder.setText(AppResources2.IdRes.tv_ranking_num, "魅力值:" + item.getCharmNum());
            holder.setVisible(AppResources2.IdRes.tv_diamond_num, false);
        }
        // The first row (position 0) shows 3, the fifth (position 4) shows 7.
        int rank = holder.getLayoutPosition() + 3;
        holder.setText(AppResources2.IdRes.tv_order, rank + "");
        if (item.isIsLike()) {
            ((ImageView)holder.getView(AppResources2.IdRes.img_ranking_love)).setImageResource(AppResources2.DrawableRes.img_sixth_ranking_nolove);
        } else {
            ((ImageView)holder.getView(AppResources2.IdRes.img_ranking_love)).setImageResource(AppResources2.DrawableRes.img_sixth_ranking_love);
        }
        holder.addOnClickListener(AppResources2.IdRes.img_ranking_love);

    }
}
