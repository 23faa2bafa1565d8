/*
 * A message type holding an enabled flag, a title and a list of ProtoMessageBItem entries, created
 * through ProtoMessageBBuilder. A default instance is registered with the ProtoLiteMessage base
 * when the class loads.
 */
package app.core;

public final class ProtoMessageB extends ProtoLiteMessage
        implements ProtoLiteMessageOrBuilder {

    private int bitField0;

    private boolean enabled;
    private String title = "";
    /**
     * Starts as the list returned by ProtoLiteMessage.emptyList rather than null.
     */
    private ProtoLiteList items = ProtoLiteMessage.emptyList();

    private static final ProtoMessageB DEFAULT_INSTANCE = new ProtoMessageB();

    static {
        ProtoLiteMessage.registerDefaultInstance(ProtoMessageB.class, DEFAULT_INSTANCE);
    }

    public ProtoMessageB() {
    }

    @Override
    public final Object dispatch(final int method, final Object objA, final Object objB) {
        // Uses the same code layout as ConfigProtoMessage, with the message info listing
        // ProtoMessageBItem.class among its objects. Code 2 and any unknown code return null.
        switch (method - 1) {

            case 0:
                return (byte) 1;

            case 1:
                break;

            case 2:
                return ProtoLiteMessage.newMessageInfo(DEFAULT_INSTANCE, "",
                        new Object[]{"", "", "", ProtoMessageBItem.class, ""});

            case 3:
                return new ProtoMessageB();

            case 4:
                return new ProtoMessageBBuilder(null);

            case 5:
                return DEFAULT_INSTANCE;

            default:
                return null;
        }
        return null;
    }

    public static ProtoMessageB getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final String getTitle() {
        return this.title;
    }
}
