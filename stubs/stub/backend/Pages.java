// Part of the backend stand-in (the app's own server is not available): the plain /h5/ pages the app
// opens in its web view (agreements, anchor application, WeChat H5 pay).
package stub.backend;

final class Pages {

    private Pages() {
    }

    /** The HTML of the page at path, or null if there is none. */
    static String page(String path, String base) {
        switch (path) {
            case "/h5/userAgreement":
                return html("用户协议", "使用本应用即表示您同意遵守本用户协议，文明交友，不发布违法违规内容。");
            case "/h5/privacyAgreement":
                return html("隐私政策", "我们仅在提供服务所必需的范围内收集和使用您的个人信息，未经您同意不会向第三方提供。");
            case "/h5/payAgreement":
                return html("充值协议", "VIP与钻石为虚拟商品，支付成功后即时到账，一经购买不支持退款。");
            case "/h5/greenConvention":
                return html("绿色公约", "请文明交友，禁止发布色情、暴力、诈骗等违规内容。");
            case "/h5/anchorApply":
                return html("主播认证", "上传相册、视频、语音和身份证照片即可申请成为主播。")
                        .replace("</body>", "<p><a href=\"" + base + "/h5/anchorApply/apply\">立即申请</a></p></body>");
            case "/h5/anchorApply/apply":
                return html("主播认证", "请在应用内完成主播认证资料的提交。");
            case "/h5/wxpayH5":
                return html("微信支付", "支付未完成。")
                        .replace("</body>", "<p><a href=\"" + base + "/h5/wxpayH5Fail\">返回</a></p></body>");
            case "/h5/wxpayH5Fail":
                return html("微信支付", "支付未完成，请返回重试。");
            default:
                return null;
        }
    }

    private static String html(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text + "</p></body></html>";
    }
}
