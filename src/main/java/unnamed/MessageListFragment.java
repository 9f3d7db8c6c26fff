/*
 * Lists the IM recent contacts with avatar, name, message digest, time and unread count, and opens
 * a one-to-one chat on a tap. refresh reloads the whole list with a blocking query into
 * RecentAdapter and toggles the empty text. It runs on each onResume and whenever one of the two
 * SDK observers reports a changed or deleted contact. The observers are registered in setListener
 * and removed in onDestroyView, which ties them to the view's life rather than the fragment's.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.liaohai.sq.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.sylavex.lib.base.BaseFragment;
import com.sylavex.lib.util.ImageloaderUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 消息列表: the IM recent contacts, latest first, with their unread counts; a tap opens the chat.
 */
public class MessageListFragment extends BaseFragment {
    private View rootView;
    private TextView emptyText;
    /**
     * Created once with the fragment; refresh swaps its contact list and asks for a full rebind.
     */
    private final RecentAdapter adapter = new RecentAdapter();

    /** The list follows the IM's recent-contact changes while its view exists. */
    private final Observer<List<RecentContact>> recentObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            refresh();
        }
    };

    /**
     * Deleting a contact reloads the whole list rather than removing one row.
     */
    private final Observer<RecentContact> recentDeletedObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
            refresh();
        }
    };

    public static MessageListFragment createInstance() {
        return new MessageListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_message_list, container, false);
        return rootView;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_recent_contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        emptyText = rootView.findViewById(R.id.tv_recent_empty);
    }

    @Override
    public void setListener() {
        super.setListener();
        // Passing true registers the observers; the matching false calls in onDestroyView must
        // pass these same observer objects to remove them.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(recentDeletedObserver, true);
    }

    /** The first load too: onResume follows the view's creation. */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentObserver, false);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(recentDeletedObserver, false);
    }

    private void refresh() {
        // emptyText is set in initView, so a call before the view is built does nothing.
        if (emptyText == null) {
            return;
        }
        // Reads all recent contacts synchronously on the calling thread and replaces the list, so
        // every change costs a full reload.
        adapter.contacts = NIMClient.getService(MsgService.class).queryRecentContactsBlock();
        adapter.notifyDataSetChanged();
        // The empty hint shows only when the query returned no contacts.
        emptyText.setVisibility(adapter.contacts.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** 今天的显示时分，其余显示月日 */
    private static String formatTime(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        // The same year and day of year means today: a message from today shows hours and minutes,
        // like "09:05"; one from any earlier day shows month and day instead.
        boolean today = now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
        return new SimpleDateFormat(today ? "HH:mm" : "MM-dd").format(new Date(time));
    }

    private static class RecentHolder extends RecyclerView.ViewHolder {
        final ImageView avatarImage;
        final TextView nameText;
        final TextView digestText;
        final TextView timeText;
        final TextView unreadText;

        RecentHolder(View itemView) {
            super(itemView);
            avatarImage = itemView.findViewById(R.id.img_recent_avatar);
            nameText = itemView.findViewById(R.id.tv_recent_name);
            digestText = itemView.findViewById(R.id.tv_recent_digest);
            timeText = itemView.findViewById(R.id.tv_recent_time);
            unreadText = itemView.findViewById(R.id.tv_recent_unread);
        }
    }

    private static class RecentAdapter extends RecyclerView.Adapter<RecentHolder> {
        /**
         * Replaced wholesale by refresh; it starts empty so getItemCount works before the first
         * load.
         */
        List<RecentContact> contacts = new ArrayList<>();

        @NonNull
        @Override
        public RecentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_contact, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final RecentHolder holder, int position) {
            final RecentContact recent = contacts.get(position);
            holder.nameText.setText(UserInfoHelper.getUserDisplayName(recent.getContactId()));
            // The avatar comes from the UIKit user info provider, when one is set and returns a
            // user with a non-empty avatar.
            UserInfo userInfo = NimUIKit.getUserInfoProvider() == null ? null : NimUIKit.getUserInfoProvider().getUserInfo(recent.getContactId());
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                ImageloaderUtil.load(holder.avatarImage, userInfo.getAvatar());
            } else {
                // Clearing the image keeps a recycled row from showing the previous contact's
                // avatar.
                holder.avatarImage.setImageDrawable(null);
            }
            RecentCustomization customization = NimUIKit.getRecentCustomization();
            // Uses the UIKit digest when a recent customization is set, otherwise the contact's
            // raw content.
            holder.digestText.setText(customization != null ? customization.getDefaultDigest(recent) : recent.getContent());
            holder.timeText.setText(formatTime(recent.getTime()));
            int unread = recent.getUnreadCount();
            if (unread > 0) {
                holder.unreadText.setVisibility(View.VISIBLE);
                // Counts above 99 collapse to "99+": 120 shows "99+", 7 shows "7", and zero hides
                // the badge.
                holder.unreadText.setText(unread > 99 ? "99+" : String.valueOf(unread));
            } else {
                holder.unreadText.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // recent is captured on each bind, so each row opens the chat with its own
                    // contact.
                    NimUIKit.startP2PSession(v.getContext(), recent.getContactId());
                }
            });
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }
}
