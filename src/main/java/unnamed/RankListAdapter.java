/*
 * Binds leaderboard rows: avatar, name, one score and a rank number, with the avatar and like
 * image reported as child clicks. Which score shows depends on the rankType preference, which is
 * read again on every bind, so changing it affects rows bound afterwards.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.sylavex.lib.bean.RankListInfo;
import com.sylavex.lib.util.ImageloaderUtil;

import java.util.List;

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
        ImageloaderUtil.load((ImageView) holder.getView(R.id.img_icon), item.getAvatar());
        holder.addOnClickListener(R.id.img_icon);
        holder.setText(R.id.tv_nick_name, item.getName());

        // "hero" shows the hero number and any other value shows the charm number; both branches
        // hide the diamond count.
        String type = PrefsUtil.getString("rankType");
        if (type.equals("hero")) {
            holder.setText(R.id.tv_ranking_num, "豪气值:" + item.getHeroNum());
            holder.setVisible(R.id.tv_diamond_num, false);
        } else {
            holder.setText(R.id.tv_ranking_num, "魅力值:" + item.getCharmNum());
            holder.setVisible(R.id.tv_diamond_num, false);
        }
        // The displayed rank is the row's layout position plus 3, so position 0 shows 3 and
        // position 4 shows 7.
        int rank = holder.getLayoutPosition() + 3;
        holder.setText(R.id.tv_order, rank + "");
        // A true like flag shows the nolove image and a false one shows the love image.
        if (item.isIsLike()) {
            ((ImageView)holder.getView(R.id.img_ranking_love)).setImageResource(R.drawable.img_sixth_ranking_nolove);
        } else {
            ((ImageView)holder.getView(R.id.img_ranking_love)).setImageResource(R.drawable.img_sixth_ranking_love);
        }
        holder.addOnClickListener(R.id.img_ranking_love);

    }
}
