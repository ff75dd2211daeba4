/*
 * Bundles a private key with its certificate chain as one credentials value.
 */
package rentabex.verify.sdk.utils

import java.security.PrivateKey
import java.security.cert.Certificate

class EACCredentials(val privateKey: PrivateKey, val chain: Array<Certificate>)
