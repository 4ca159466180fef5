package community.haier.com.base.basenet;

/**
 * Request body of the community server (JSON via Gson): keys are the field names.
 */
public class RefreshUserInfo {
}
