package rentabex.verify.sdk.networking.models;

import androidx.annotation.Keep;

/**
 * Body of /api/check; callers read only the HTTP status code.
 */
@Keep
public class ValidationResponse {
}
