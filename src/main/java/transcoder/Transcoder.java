package transcoder;

/**
 * An encoder found by id through lookup.Resolver. lookup/ only passes instances on, so no member
 * is needed.
 */
public interface Transcoder {
}
