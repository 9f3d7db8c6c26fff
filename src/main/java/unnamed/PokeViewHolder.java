/*
 * Renders a poke as a middle tip-style row with an animation and a direction-dependent caption.
 * Views are looked up once in inflateContentView, while every bindContentView parses poke.svga
 * again and rewrites the caption.
 */
package unnamed;

import android.widget.TextView;

import com.liaohai.sq.R;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.opensource.svgaplayer.SVGAImageView;

public class PokeViewHolder extends MsgViewHolderBase {
    private SVGAImageView svgaPoke;
    private SVGAParser svgaLoader;
    private TextView contentText;


    @Override
    public void inflateContentView() {

        svgaPoke = findViewById(R.id.svga_poke);
        svgaLoader = new SVGAParser(context);
        contentText = findViewById(R.id.tv_content);
    }

    @Override
    public void bindContentView() {

        // The finished drawable is set and a() is called on the view; a parse error leaves the
        // view unchanged.
        svgaLoader.parse("poke.svga", new SVGAParser.ParseCallback() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                SVGADrawable drawable = new SVGADrawable(videoItem);
                svgaPoke.setImageDrawable(drawable);
                svgaPoke.a();
            }

            @Override
            public void onError() {

            }
        });
        // Outgoing reads "you poked the other person once", anything else "the other person poked
        // you once".
        if(message.getDirect() == MsgDirectionEnum.Out){
            contentText.setText("你戳了对方一下");
        }else {
            contentText.setText("对方戳了你一下");
        }
    }

    @Override
    public int getContentResId() {
        return R.layout.view_holder_msg_tip;
    }

    @Override
    public boolean isMiddleItem() {
        return true;
    }

    protected PokeViewHolder() {
        super(null);
    }
}
