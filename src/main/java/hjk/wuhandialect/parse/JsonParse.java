package hjk.wuhandialect.parse;

/**
 * Has no fields or methods, so an instance carries no state.
 */
public class JsonParse {

}
