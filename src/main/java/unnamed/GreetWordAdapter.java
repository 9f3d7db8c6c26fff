/*
 * Binds a list of greeting strings into rows, one string per row, each shown as the text of
 * tv_greet_word.
 */
package unnamed;

import java.util.List;

public class GreetWordAdapter extends QuickAdapter {

    private List<String> greetWords;
    public GreetWordAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        this.greetWords = data;
    }

    @Override
    protected void convert(QuickViewHolder viewHolder, Object s) {
        bindWord(viewHolder, (String) s);
    }

    protected void bindWord(QuickViewHolder viewHolder, String s) {
        viewHolder.setText(R.id.tv_greet_word,s);
    }
}
