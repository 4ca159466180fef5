package community.haier.com.base.basenet;

/**
 * Bean of the community server's JSON (Gson): keys are the field names.
 */
public class RefreshUserInfo {
}
