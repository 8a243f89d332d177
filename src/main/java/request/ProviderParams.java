/*
 * A RequestParams subtype with no members of its own; the test builds provider requests with it.
 */
package request;

public class ProviderParams extends RequestParams {
}
