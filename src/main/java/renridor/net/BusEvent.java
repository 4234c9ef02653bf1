package renridor.net;

/** Event for communicating through the local event bus.
 * @param message Information for event recipient(s).
 */
public final class BusEvent {
    /**
     * Text passed to bus recipients; may be null, as the constructor does not check it.
     */
    private final String message;
    public BusEvent(final String message) {
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }
}
