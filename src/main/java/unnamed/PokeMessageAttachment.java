package unnamed;

/**
 * 戳一下消息 (shown by PokeViewHolder).
 */
public class PokeMessageAttachment extends BaseMessageAttachment {

    public PokeMessageAttachment() {
        super(TYPE_POKE);
    }
}
