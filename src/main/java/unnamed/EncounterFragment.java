/*
 * Runs the encounter screen: a stack of swipeable person and ad cards, plus like and chat buttons
 * that act on the current card. initData requests the user's base info and the first page of
 * recommendations. Each result is reversed into cardList, and the like, chat and card-click
 * handlers treat its last element as the current card. A swipe removes a card: swiping position 4
 * prefetches the next page into recommendList, and swiping position 0 swaps that page into
 * cardList. The like button toggles between two looks and posts status 1 or 2 for the current
 * card; a swipe resets it.
 */
package unnamed;

import java.util.HashMap;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.UserInfoManager;
import com.sylavex.lib.activity.WebViewActivity;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.bean.PersonListInfo;
import com.sylavex.lib.bean.UserInfo;
import com.sylavex.lib.helper.EncounterCallback;
import com.sylavex.lib.helper.OverLayCardLayoutManager;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.okgoutils.utils.GsonFactory;
import com.sylavex.lib.util.DataUtil;
import com.sylavex.lib.util.ViewClickUtil;
import com.netease.nim.uikit.api.NimUIKit;
import com.project.module_sixth.home.activity.SixthUserDetailActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 首页-》邂逅
 */

public class EncounterFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TextView likeText;
    private TextView chatButton;
    private LinearLayout likeLayout;
    private UserInfo userInfo;
    private List<PersonListInfo> recommendList;
    private EncounterCardAdapter cardAdapter;
    private ImageView likeIcon;
    private int page = 1;
    /**
     * True means the next tap likes (sends status 1); false means it unlikes (sends 2). Reset to
     * true whenever a card is swiped.
     */
    Boolean like = true;
    /**
     * Id sent by the last like or unlike. Kept so that a tap with no cards left reuses the
     * previous id; starts at 0.
     */
    private int lastId = 0;
    /**
     * Singleton held by getInstance.
     */
    private static EncounterFragment instance;
    /**
     * Six-digit number from 100000 to 999999, chosen once at class load and sent with every
     * recommendation request.
     */
    private static final String randomNum = "" + (int) ((Math.random() * 9 + 1) * 100000);
    /**
     * Cards on screen, in reverse of server order; the last element is the current card.
     */
    private List<PersonListInfo>  cardList ;


    private View rootView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sixth_encounter, container, false);
        return rootView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Looks up views in rootView, so onCreateView must have run first.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_home);
        likeText = (TextView) rootView.findViewById(R.id.tv_like);
        likeIcon = (ImageView) rootView.findViewById(R.id.iv_like);
        chatButton = (TextView) rootView.findViewById(R.id.iv_chat);
        likeLayout = (LinearLayout) rootView.findViewById(R.id.ll_like);

    }

    @Override
    public void setListener() {
        super.setListener();
        // The fragment itself handles all three clicks in onClick.
        chatButton.setOnClickListener(this);
        likeIcon.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // Both lists must exist before the first request, because its callback clears
        // recommendList and fills cardList.
        cardList = new ArrayList<>();
        recommendList = new ArrayList<>();
        loadUserInfo();
        loadRecommendList("2");

    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_chat) {
            openCurrentItem();
        } else if (i == R.id.ll_like || i == R.id.iv_like) {

            // Flips the button look first, then posts the new status. The post result is ignored,
            // so the look stays flipped even if the request fails.
            if(like){
                likeLayout.setBackground(getResources().getDrawable(R.color.c_EF2D84));
                likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_detail_like));
                likeText.setText(" 喜欢");
                sendLikeStatus("1");
                like = false;
            } else {
                likeLayout.setBackground(getResources().getDrawable(R.color.c_AEAEAE));
                likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_detail_unlike));
                likeText.setText("喜欢");
                sendLikeStatus("2");
                like = true;
            }

        }
    }

    /**
     * Posts id and status to the like endpoint. The id is the current card's: cards [A(id 7), B(id
     * 9)] send id 9.
     */
    private void sendLikeStatus(String status) {
        Map<String, String> params = new HashMap<>();
        if(cardList.size()>0){
            lastId = cardList.get(cardList.size()-1).getId();
        }
        params.put("id", lastId+"");
        params.put("status", status);
        OkGoUtils.doStringPostRequest(getBaseActivity(), params,"/v1/ta/like", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
            }
            @Override
            public void onFail(String code, String msg) {
            }
        });
    }


    /**
     * 点击聊天
     */
    private void openCurrentItem() {
        // Returns when cardList is null or empty.
        if ( cardList== null ){
            return ;
        }
        if ( cardList.size() < 1){
            return ;
        }
        if ( cardList.size() == 0){
            return ;
        }
        // The last card is the current one. Person cards ("0") open a chat session with the card's
        // account. Ad cards ("1") open in the in-app web view when openType is "0", or in an
        // external app when it is "1", and the latter only if some activity can handle the URL.
        PersonListInfo personListInfo = cardList.get(cardList.size() - 1);
        if ("0".equals(personListInfo.getDataType())) {
            NimUIKit.startP2PSession(getBaseActivity(), personListInfo.getYunxinAccid());
        } else if ("1".equals(personListInfo.getDataType())) {
            if ("0".equals(personListInfo.getOpenType())) {
                Bundle bundle = new Bundle();
                bundle.putString("title", personListInfo.getTitle());
                getBaseActivity().toWebViewActivity(WebViewActivity.class, personListInfo.getUrl(), bundle);
            } else if ("1".equals(personListInfo.getOpenType())) {

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(personListInfo.getUrl()));
                if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }

    }


    /**
     * Created lazily once and then shared; synchronized so two threads cannot each create an
     * instance.
     */
    public static synchronized EncounterFragment getInstance() {
        if (instance == null) {
            instance = new EncounterFragment();
        }
        return instance;
    }


    private void loadUserInfo() {
        // Stores the parsed user info in userInfo; a failure leaves it unchanged.
        OkGoUtils.doStringPostRequest(getBaseActivity(), null,"/v1/user/baseInfo", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String response) {
                userInfo = GsonFactory.fromJson(response, UserInfo.class);
            }

            @Override
            public void onFail(String code, String msg) {
            }
        });
    }


    /**
     * Type "2" loads the current page and replaces the cards at once. Type "1" moves to the next
     * page and only stores the result in recommendList, for the swipe handler to swap in later.
     * The request's own type parameter is always "4".
     */
    private void loadRecommendList(final String type) {

        if ("1".equals(type)) {
            page++;
            recommendList.clear();
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "4");
        params.put("page", "" + page);
        params.put("styleNo", UserInfoManager.getStyleNo());
        params.put("randomNum", randomNum);
        OkGoUtils.doStringPostRequest(getBaseActivity(), params,"/v1/ta/getRecList", this.hashCode(), new NetResultCallback() {

            @Override
            public void onSuccess(String response) {
                // recommendList is emptied before parsing, so a null parse leaves it empty and the
                // cards untouched.
                recommendList.clear();
                List<PersonListInfo> parsed = DataUtil.jsonToArrayList(response, PersonListInfo.class);
                if (parsed == null) {
                    return;
                }
                recommendList = parsed;
                // Reversed so the first server item ends up last, as the current card: [A, B, C]
                // becomes cardList [C, B, A] with A current.
                if ("2".equals(type)) {
                    cardList.clear();
                    Collections.reverse(recommendList);
                    cardList.addAll(recommendList);
                }
                // Called for both types so the adapter and swipe helper exist after the first
                // load; for type "1" cardList is unchanged.
                showCards(cardList);
            }


            @Override
            public void onFail(String code, String msg) {
            }
        });

    }


    private void showCards(List<PersonListInfo> list) {


        // Adapter, layout manager, card config and swipe helper are set up only on the first call;
        // later calls just replace the item-click listener.
        if (cardAdapter == null) {
            cardAdapter = new EncounterCardAdapter(R.layout.item_sixth_encounter,cardList);
            recyclerView.setLayoutManager(new OverLayCardLayoutManager(getBaseActivity()));
            CardConfig.init(getBaseActivity());
            CardConfig.maxShowCount = 2;
            recyclerView.setAdapter(cardAdapter);
            EncounterCallback encounterCallback = new EncounterCallback();
            encounterCallback.setSwipeListener(new EncounterCallback.OnSwipeListener() {

                @Override
                public void onSwiped(final int pos, int dir) {

                    // Each swipe resets the like button so the next card starts unliked.
                    likeLayout.setBackground(getResources().getDrawable(R.color.c_AEAEAE));
                    likeIcon.setImageDrawable(getResources().getDrawable(R.drawable.img_sixth_detail_unlike));
                    likeText.setText("喜欢");
                    like = true;
                    Log.e("id", "id");
                    // The swiped card is removed first, so the position checks below see the list
                    // after removal.
                    cardList.remove(pos);
                    // Swiping position 4 prefetches the next page into recommendList. Swiping
                    // position 0 replaces cardList with that stored page, reversed again so its
                    // first item is current. If nothing was stored, the same page number is
                    // requested again.
                    if (pos == 4) {
                        loadRecommendList("1");
                    } else if (pos == 0) {
                        cardList.clear();
                        cardList.addAll(recommendList);
                        Collections.reverse(cardList);
                        cardAdapter.notifyDataSetChanged();
                        if (cardList.isEmpty()) {
                            loadRecommendList("2");
                        }
                    }else {
                        cardAdapter.notifyDataSetChanged();
                    }

                    recyclerView.getAdapter().notifyDataSetChanged();
                }

                @Override
                public void onSwipeTo(RecyclerView.ViewHolder holder,float ratio) {

                }
            });
            ItemTouchHelper encounterItemTouchHelper = new ItemTouchHelper(encounterCallback);
            encounterItemTouchHelper.attachToRecyclerView(recyclerView);
        }


        // The click ignores the tapped position and opens the current (last) card. It returns
        // early when ViewClickUtil.singleClick() is false.
        cardAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(QuickAdapter adapter, View view, int position) {
                if (!ViewClickUtil.singleClick()) return;
                Log.v("ThirdHome", "点击了条目" + position);
                PersonListInfo personListInfo = cardList.get(cardList.size() - 1);
                openPersonDetail(personListInfo);
            }
        });

    }


    /**
     * Person cards open the user detail screen with id, account, a from value of "0" and
     * isSayHello taken from isSelected. Ad cards follow the same openType rules as the chat
     * button.
     */
    private void openPersonDetail(PersonListInfo personListInfo) {
        if ("0".equals(personListInfo.getDataType())) {

            Bundle bundle = new Bundle();
            bundle.putString("id", personListInfo.getId() + "");
            bundle.putBoolean("isSayHello", personListInfo.isSelected());
            bundle.putString("from", "0");
            bundle.putString("yunxinAccid", personListInfo.getYunxinAccid());
            getBaseActivity().toActivity(SixthUserDetailActivity.class, bundle);
        } else if ("1".equals(personListInfo.getDataType())) {
            if ("0".equals(personListInfo.getOpenType())) {
                Bundle bundle = new Bundle();
                bundle.putString("title", personListInfo.getTitle());
                getBaseActivity().toWebViewActivity(WebViewActivity.class, personListInfo.getUrl(), bundle);
            } else if ("1".equals(personListInfo.getOpenType())) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(personListInfo.getUrl()));
                if (intent.resolveActivity(getBaseActivity().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }

        }
    }


}
