/*
 * Binds rows exactly as UserStatusAdapter does, adding no behaviour and passing the layout and
 * data straight through.
 */
package unnamed;

import com.sylavex.lib.bean.PersonListInfo;

import java.util.List;

/**
 * 二星、三星用户列表（item_sixth_two_star_a / item_sixth_three_star_a）：与一星列表同一接口、同一种条目，
 * 绑定就是 UserStatusAdapter 的（封面、昵称、签名、在线状态，语音按钮为子控件点击）。
 */
public class StarUserAdapter extends UserStatusAdapter {

    public StarUserAdapter(int layoutResId, List<PersonListInfo> data) {
        super(layoutResId, data);
    }
}
