/*
 * Offers a one-tap greeting to a group of users passed in as JSON under the "greetInfo" argument.
 * onCreateView parses that JSON into GreetListInfo beans, builds parallel avatar and id lists from
 * them, shows the beans in a three-column grid through OneKeyGreetAdapter and displays how many
 * ids there are. Tapping the greet button joins all ids with commas and posts them to
 * "/v1/ta/greet". The dialog is dismissed whether the request succeeds or fails, and a toast
 * appears only on success. mContext, used for inflation and the adapter, is set only in onAttach,
 * so attach must come first.
 */
package com.sylavex.lib.dialogFragment;

import com.liaohai.sq.R;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sylavex.lib.adapter.OneKeyGreetAdapter;
import com.sylavex.lib.bean.GreetListInfo;
import com.sylavex.lib.okgoutils.OkGoUtils;
import com.sylavex.lib.okgoutils.callback.NetResultCallback;
import com.sylavex.lib.util.DataUtil;

import java.util.ArrayList;
import java.util.Map;

import unnamed.QuickAdapter;
import unnamed.ToastUtil;

public class GreetDialogFragment extends DialogFragment implements View.OnClickListener {
    private Context mContext;
    private TextView mTvGreetNum;//一键打招呼人数

    private LinearLayout mLlOneKeyGreet;//一键打招呼

    private RecyclerView mRvGreet; //一键打招呼列表
    private OneKeyGreetAdapter mOneKeyGreetAdapter;

    private String greetInfoStr;
    private ArrayList<GreetListInfo> greetListInfos;
    private ArrayList<String> greetImgArr;
    private ArrayList<String> taIdArr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // When there are no arguments, greetInfoStr stays null and is passed to
            // jsonToArrayList as such.
            greetInfoStr = bundle.getString("greetInfo");
        }

        greetListInfos = DataUtil.jsonToArrayList(greetInfoStr, GreetListInfo.class);
        greetImgArr = new ArrayList<>();
        taIdArr = new ArrayList<>();

        // Each bean adds one entry to both lists, so index i in greetImgArr and taIdArr refers to
        // the same bean; each id becomes a string by concatenation with "".
        for (GreetListInfo bean : greetListInfos) {
            greetImgArr.add(bean.getAvatar());
            taIdArr.add(bean.getId() + "");
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_greet_dialog, null);
        mRvGreet = view.findViewById(R.id.rv_one_key_greet);

        setRecyclerView();

        mLlOneKeyGreet = view.findViewById(R.id.ll_one_key_greet);
        mLlOneKeyGreet.setOnClickListener(this);
        mTvGreetNum = view.findViewById(R.id.tv_title1);
        // The number shown is the count of ids, which equals the number of parsed beans.
        mTvGreetNum.setText(taIdArr.size() + "");
        //设置背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        //设置点击外部不消失
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

    /**
     * The adapter, the grid layout manager and the child-click listener are created only on the
     * first call; later calls only tell the existing adapter that its data changed.
     */
    private void setRecyclerView() {
        if (mOneKeyGreetAdapter == null) {
            mOneKeyGreetAdapter = new OneKeyGreetAdapter(mContext, R.layout.item_one_key_greet, greetListInfos);
            // The grid has 3 columns, so 7 beans fill two full rows and one cell of a third.
            mRvGreet.setLayoutManager(new GridLayoutManager(mContext, 3));
            mRvGreet.setAdapter(mOneKeyGreetAdapter);
            mOneKeyGreetAdapter.setOnItemChildClickListener(new QuickAdapter.a() {
                @Override
                public void onItemChildClick(QuickAdapter adapter, View view, int position) {
                    int i = view.getId();
                    if (i == R.id.img_icon) {

                    }
                }
            });
        } else {
            mOneKeyGreetAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onAttach(Activity activity) {
        this.mContext = activity;
        super.onAttach(activity);

    }


    @Override
    public void onClick(View v) {
        if (taIdArr.size() == 0 || taIdArr == null) {
            // When there are no ids, the dialog closes without sending any request.
            dismissDialog();
            return;
        }
        Map<String, String> params = new ArrayMap<>();
        StringBuffer buffer = new StringBuffer();
        // The ids are joined with commas and no trailing comma: ids 7, 12 and 30 give "7,12,30",
        // and a single id gives just that id.
        for (int i = 0; i < taIdArr.size(); i++) {
            if (i == taIdArr.size() - 1) {
                buffer.append(taIdArr.get(i));
            } else {
                buffer.append(taIdArr.get(i) + ",");
            }
        }
        params.put("id", buffer.toString());
        // The request is tagged with this fragment's hashCode. Both callbacks close through
        // dismissDialog, so a response that arrives after the activity is gone or finishing leaves
        // the dialog alone.
        OkGoUtils.doStringPostRequest(getActivity(), params, "/v1/ta/greet", this.hashCode(), new NetResultCallback() {
            @Override
            public void onSuccess(String data) {
                dismissDialog();
                ToastUtil.show("打招呼成功");
            }

            @Override
            public void onFail(String code, String errorMessage) {
                dismissDialog();
            }
        });

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException from super.show, such as one raised after the state was
            // saved, is swallowed, and the dialog is not shown.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    public void dismissDialog() {
        // Returns early without a live activity; dismissAllowingStateLoss lets the dismissal go
        // through even after the state was saved.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        super.dismissAllowingStateLoss();
    }


}
