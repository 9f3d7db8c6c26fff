/*
 * Mutable data holder for one account's profile, diamond count and text and voice chat permissions
 * and costs. A second set of chat-prefixed fields repeats several profile attributes (uid, name,
 * sex, age, avatar, city, location, VIP flag) and adds a video. Each field has a plain getter and
 * setter with no checks, copying or derived values, and the nested ChatVideoBean holds two URL
 * strings. Unset ints read 0, booleans false and references null, so an absent value looks the
 * same as an explicit zero or false.
 */
package com.sylavex.lib.okgoutils.bean;

public class AccountDetailInfo {

    private int sex;
    private int diamondNum;
    private String avatar;
    private int age;
    private String location;
    /**
     * The cost and remaining-count fields are ints, so values are whole units, and nothing in this
     * class decrements restChatNum or restVoiceChatTime.
     */
    private int textChatCost;
    private int restChatNum;
    /**
     * textChatRight, its message and its redirect code form one group, and voiceChatRight below
     * has the same three-part shape. The redirect is a plain int whose values are not interpreted
     * here.
     */
    private boolean textChatRight;
    private String textChatRightMsg;

    private int textChatRightRedirect;
    /**
     * The field name starts with "is" and its accessors are getIsChatToSend and setIsChatToSend.
     * Bean-style mappers that derive names from accessors therefore see a property named
     * isChatToSend, while textChatRight's accessor isTextChatRight yields textChatRight.
     */
    private boolean isChatToSend;
    private String chatNoticeMsg;
    private int voiceChatCost;
    private int restVoiceChatTime;
    private boolean voiceChatRight;

    private String voiceChatRightMsg;
    private int voiceChatRightRedirect;
    /**
     * Both view costs are kept as Strings, unlike the int text and voice costs. No number parsing
     * happens here, and whatever the setter receives is returned unchanged.
     */
    private String viewContactInfoCost;
    private String viewPhoneCost;
    private boolean chatIsBuyContact;
    private boolean chatIsBuyPhone;
    private String chatUid;
    private String chatCity;
    private String chatLocation;
    private String chatName;
    private int chatSex;
    private String chatAvatar;
    /**
     * Null until setChatVideo is called; the getter hands back this same object, so changes made
     * through it show up here.
     */
    private ChatVideoBean chatVideo;
    private int chatAge;
    /**
     * VIP state is an int, not a boolean, for both the chat fields and the account, and this class
     * does not restrict which values are stored.
     */
    private int chatIsVip;
    private int isVip;

    /**
     * The recording flags are ints too, stored and returned exactly as set.
     */
    private int isRecordVoice;
    private int isRecordVideo;

    /**
     * The accessors below pass values straight through, and setters store any int as given,
     * negative or zero included.
     */
    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getDiamondNum() {
        return diamondNum;
    }

    public void setDiamondNum(int diamondNum) {
        this.diamondNum = diamondNum;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }


    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getTextChatCost() {
        return textChatCost;
    }

    public void setTextChatCost(int textChatCost) {
        this.textChatCost = textChatCost;
    }

    public boolean isTextChatRight() {
        return textChatRight;
    }

    public void setTextChatRight(boolean textChatRight) {
        this.textChatRight = textChatRight;
    }

    public int getRestChatNum() {
        return restChatNum;
    }

    public void setRestChatNum(int restChatNum) {
        this.restChatNum = restChatNum;
    }

    public String getTextChatRightMsg() {
        return textChatRightMsg;
    }

    public void setTextChatRightMsg(String textChatRightMsg) {
        this.textChatRightMsg = textChatRightMsg;
    }

    public int getTextChatRightRedirect() {
        return textChatRightRedirect;
    }

    public void setTextChatRightRedirect(int textChatRightRedirect) {
        this.textChatRightRedirect = textChatRightRedirect;
    }

    public boolean getIsChatToSend() {
        return isChatToSend;
    }

    public void setIsChatToSend(boolean isChatToSend) {
        this.isChatToSend = isChatToSend;
    }

    public String getChatNoticeMsg() {
        return chatNoticeMsg;
    }

    public void setChatNoticeMsg(String chatNoticeMsg) {
        this.chatNoticeMsg = chatNoticeMsg;
    }

    public int getVoiceChatCost() {
        return voiceChatCost;
    }

    public void setVoiceChatCost(int voiceChatCost) {
        this.voiceChatCost = voiceChatCost;
    }

    public int getRestVoiceChatTime() {
        return restVoiceChatTime;
    }

    public void setRestVoiceChatTime(int restVoiceChatTime) {
        this.restVoiceChatTime = restVoiceChatTime;
    }

    /**
     * A boolean read through "get" rather than "is". JavaBeans introspection accepts either
     * prefix, so the property is still voiceChatRight.
     */
    public boolean getVoiceChatRight() {
        return voiceChatRight;
    }

    public void setVoiceChatRight(boolean voiceChatRight) {
        this.voiceChatRight = voiceChatRight;
    }

    public String getVoiceChatRightMsg() {
        return voiceChatRightMsg;
    }

    public void setVoiceChatRightMsg(String voiceChatRightMsg) {
        this.voiceChatRightMsg = voiceChatRightMsg;
    }

    public int getVoiceChatRightRedirect() {
        return voiceChatRightRedirect;
    }

    public void setVoiceChatRightRedirect(int voiceChatRightRedirect) {
        this.voiceChatRightRedirect = voiceChatRightRedirect;
    }

    public String getViewContactInfoCost() {
        return viewContactInfoCost;
    }

    public void setViewContactInfoCost(String viewContactInfoCost) {
        this.viewContactInfoCost = viewContactInfoCost;
    }

    public String getViewPhoneCost() {
        return viewPhoneCost;
    }

    public void setViewPhoneCost(String viewPhoneCost) {
        this.viewPhoneCost = viewPhoneCost;
    }

    public boolean isChatIsBuyContact() {
        return chatIsBuyContact;
    }

    public void setChatIsBuyContact(boolean chatIsBuyContact) {
        this.chatIsBuyContact = chatIsBuyContact;
    }

    public boolean isChatIsBuyPhone() {
        return chatIsBuyPhone;
    }

    public void setChatIsBuyPhone(boolean chatIsBuyPhone) {
        this.chatIsBuyPhone = chatIsBuyPhone;
    }

    public String getChatUid() {
        return chatUid;
    }

    public void setChatUid(String chatUid) {
        this.chatUid = chatUid;
    }

    public String getChatCity() {
        return chatCity;
    }

    public void setChatCity(String chatCity) {
        this.chatCity = chatCity;
    }

    public String getChatLocation() {
        return chatLocation;
    }

    public void setChatLocation(String chatLocation) {
        this.chatLocation = chatLocation;
    }

    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    public int getChatSex() {
        return chatSex;
    }

    public void setChatSex(int chatSex) {
        this.chatSex = chatSex;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    public void setChatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    public ChatVideoBean getChatVideo() {
        return chatVideo;
    }

    public void setChatVideo(ChatVideoBean chatVideo) {
        this.chatVideo = chatVideo;
    }

    public int getChatAge() {
        return chatAge;
    }

    public void setChatAge(int chatAge) {
        this.chatAge = chatAge;
    }

    public int getChatIsVip() {
        return chatIsVip;
    }

    public void setChatIsVip(int chatIsVip) {
        this.chatIsVip = chatIsVip;
    }

    public int getIsRecordVoice() {
        return isRecordVoice;
    }

    public void setIsRecordVoice(int isRecordVoice) {
        this.isRecordVoice = isRecordVoice;
    }

    public int getIsRecordVideo() {
        return isRecordVideo;
    }

    public void setIsRecordVideo(int isRecordVideo) {
        this.isRecordVideo = isRecordVideo;
    }

    /**
     * Static nested, so instances are created without an AccountDetailInfo. Both URLs start null
     * and are set independently.
     */
    public static class ChatVideoBean {

        private String url;
        private String firstFrameUrl;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFirstFrameUrl() {
            return firstFrameUrl;
        }

        public void setFirstFrameUrl(String firstFrameUrl) {
            this.firstFrameUrl = firstFrameUrl;
        }
    }
}
