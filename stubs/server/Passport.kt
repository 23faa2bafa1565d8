// Stands in for the remote passport host (x/intl/passport-login/...): the RSA key handshake, SMS, email
// and password, QR and SNS (Google) login, logout, and the tokens that the API host then accepts. It keeps
// a small account table; the phone's side of the QR login is driven through control endpoints.
package stubs.server

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import javax.crypto.Cipher

/** An account of the passport; [vip] accounts may watch "vip" episodes. */
data class Account(
    val mid: Long, val nickname: String, val email: String?, val password: String?,
    val cid: String?, val tel: String?, val vip: Boolean, val snsKey: String? = null,
)

/** An SMS code the passport "sent" (printed to stdout). */
data class SentSms(val cid: String, val tel: String, val code: String, val captchaKey: String, val sentAt: Long)

/** A login session: what `access_key` names. */
data class Session(val account: Account, val accessToken: String, val refreshToken: String, val expiresAt: Long)

class Passport(private val baseUrl: () -> String) {
    private val random = SecureRandom()
    private val keyPair: KeyPair = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val hashes: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val sms = ConcurrentHashMap<String, SentSms>()
    private val smsLog = java.util.Collections.synchronizedList(ArrayList<SentSms>())
    private val sessions = ConcurrentHashMap<String, Session>()
    private val tickets = ConcurrentHashMap<String, Ticket>()
    /**
     * Accounts exist only in this in-memory list, which starts with the two demo accounts.
     * Accounts that SMS or SNS login creates are lost when the process ends, unlike a real
     * passport's stored accounts.
     */
    private val accounts = java.util.Collections.synchronizedList(
        arrayListOf(
            Account(10001, "Alice", "alice@example.com", "alice123", "86", "13800000001", vip = true),
            Account(10002, "Bob", "bob@example.com", "bob123", "1", "5550100", vip = false),
        )
    )

    private class Ticket(val createdAt: Long, @Volatile var state: Int = NOT_SCANNED, @Volatile var account: Account? = null)

    val demoAccounts: List<Account> get() = accounts.take(2)
    val sentSms: List<SentSms> get() = synchronized(smsLog) { smsLog.toList() }

    /** The account of a valid (issued, not logged out, not expired) access key, else null. */
    fun accountOf(accessKey: String?): Account? {
        val s = accessKey?.let { sessions[it] } ?: return null
        return if (s.expiresAt > System.currentTimeMillis()) s.account else null
    }

    fun account(mid: Long): Account? = synchronized(accounts) { accounts.find { it.mid == mid } }

    /** Logs [email] in without the handshake (for tests); returns the access key. */
    fun issueToken(email: String): String =
        session(accounts.first { it.email == email }).accessToken

    fun routes(): Map<String, (Req) -> JsonElement?> = mapOf(
        "GET $P/tv/key" to { _ ->
            val hash = hex(8).also { hashes += it }
            val body = Base64.getEncoder().encodeToString(keyPair.public.encoded)
            json("hash" to hash, "key" to "-----BEGIN PUBLIC KEY-----\n$body\n-----END PUBLIC KEY-----\n")
        },
        "POST $P/tv/sms/send" to { r ->
            val cid = r.need("cid").also { if (it.toIntOrNull() == null) fail(-400, "cid must be a country code") }
            val tel = decrypt(r.need("tel"))
            if (!tel.matches(Regex("\\d{5,15}"))) fail(-400, "Invalid phone number")
            val sent = SentSms(cid, tel, "%06d".format(random.nextInt(1_000_000)), hex(16), System.currentTimeMillis())
            sms[sent.captchaKey] = sent
            smsLog += sent
            // No message reaches the phone. The six-digit code goes only to stdout and to smsLog,
            // and the stub/sms control endpoint hands it to a test driver from there.
            println("SMS code for $tel: ${sent.code}")
            json("captcha_key" to sent.captchaKey)
        },
        "POST $P/tv/login/sms" to { r ->
            val cid = r.need("cid")
            val tel = decrypt(r.need("tel"))
            val key = r.need("captcha_key")
            val code = r.need("code")
            val sent = sms[key]?.takeIf { System.currentTimeMillis() - it.sentAt < SMS_TTL_MS }
                ?: fail(-400, "The code has expired, send a new one")
            if (sent.cid != cid || sent.tel != tel) fail(-400, "The code was sent to another number")
            if (sent.code != code.trim()) fail(-400, "Wrong code")
            sms.remove(key)
            val account = synchronized(accounts) {
                accounts.find { it.cid == cid && it.tel == tel }
                    ?: Account(nextMid(), "User ${tel.takeLast(4)}", null, null, cid, tel, vip = false).also { accounts += it }
            }
            token(session(account))
        },
        "POST $P/tv/login/email/password" to { r ->
            val username = r.need("username").trim()
            val password = decrypt(r.need("password"))
            val account = accounts.find { it.email.equals(username, ignoreCase = true) }
            if (account == null || account.password != password) fail(-400, "Wrong email or password")
            token(session(account))
        },
        "GET $P/qrcode/auth/url" to { _ ->
            val ticket = hex(16)
            tickets[ticket] = Ticket(System.currentTimeMillis())
            // No phone app scans this code here. The ticket moves from not scanned to scanned and
            // then confirmed only when something calls the printed stub/qr/scan and
            // stub/qr/confirm URLs.
            println("QR ticket $ticket: scan ${baseUrl()}stub/qr/scan?ticket=$ticket then confirm ${baseUrl()}stub/qr/confirm?ticket=$ticket")
            json("qr_url" to "${baseUrl()}stub/qr/scan?ticket=$ticket")
        },
        "GET $P/qrcode/auth/fetch" to { r ->
            val id = r.need("ticket")
            val t = liveTicket(id)
            when (t.state) {
                NOT_SCANNED -> fail(10018101, "Not scanned yet")
                SCANNED -> fail(10018102, "Scanned, waiting for confirmation")
                else -> {
                    tickets.remove(id)
                    token(session(t.account!!))
                }
            }
        },
        "POST $P/tv/login/sns" to { r ->
            val type = r.opt("sns_type") ?: "google"
            val code = r.need("code")
            // The code is never exchanged with Google, as Google sign-in would require, so any
            // non-blank code logs in. The pair type:code names the account, and an unknown pair
            // creates a new non-VIP account on the spot.
            val snsKey = "$type:$code"
            val account = synchronized(accounts) {
                accounts.find { it.snsKey == snsKey } ?: Account(
                    nextMid(), code.substringBefore('@').take(24), code.takeIf { '@' in it }, null, null, null,
                    vip = false, snsKey = snsKey,
                ).also { accounts += it }
            }
            json("oauth2_login" to token(session(account)))
        },
        "POST $P/tv/oauth2/logout" to { r ->
            val key = r.need("access_key")
            val s = sessions[key]
            if (s != null && r.opt("mid")?.let { it != s.account.mid.toString() } == true) fail(-400, "mid does not match the token")
            sessions.remove(key)
            JsonPrimitive("logged out")
        },
        // ---- control endpoints: the phone's side of the QR login, and SMS codes for a driver ----
        "* stub/qr/scan" to { r ->
            val t = liveTicket(r.need("ticket"))
            if (t.state == NOT_SCANNED) t.state = SCANNED
            json("state" to "scanned")
        },
        "* stub/qr/confirm" to { r ->
            val t = liveTicket(r.need("ticket"))
            if (t.state != SCANNED) fail(-400, "Scan the code first")
            // If neither username nor mid is given, confirming logs in as the first account in the
            // list, so a driver can finish a QR login with a single call.
            val who = r.opt("username") ?: r.opt("mid") ?: accounts[0].email!!
            t.account = accounts.find { it.email.equals(who, true) || it.mid.toString() == who }
                ?: fail(-404, "No such account: $who")
            t.state = CONFIRMED
            json("state" to "confirmed", "mid" to t.account!!.mid)
        },
        "* stub/qr/expire" to { r ->
            liveTicket(r.need("ticket")).state = EXPIRED
            json("state" to "expired")
        },
        "* stub/sms" to { r ->
            val tel = r.need("tel")
            val s = sentSms.lastOrNull { it.tel == tel } ?: fail(-404, "No code sent to $tel")
            json("tel" to s.tel, "cid" to s.cid, "code" to s.code, "captcha_key" to s.captchaKey)
        },
    )

    private fun liveTicket(id: String): Ticket {
        val t = tickets[id] ?: fail(10018100, "The QR code has expired")
        if (t.state == EXPIRED || System.currentTimeMillis() - t.createdAt > QR_TTL_MS) {
            t.state = EXPIRED
            fail(10018100, "The QR code has expired")
        }
        return t
    }

    /** Decrypts an RSA/ECB/PKCS1 base64 field and strips the hash salt this passport issued. */
    private fun decrypt(field: String): String {
        val plain = try {
            val bytes = Base64.getMimeDecoder().decode(field.replace(' ', '+'))
            String(Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keyPair.private) }.doFinal(bytes))
        } catch (e: Exception) {
            fail(-400, "The field is not encrypted with the current key")
        }
        val hash = hashes.find { plain.startsWith(it) } ?: fail(-400, "Unknown hash, fetch the key again")
        return plain.removePrefix(hash)
    }

    private fun session(account: Account): Session =
        Session(account, hex(16), hex(16), System.currentTimeMillis() + TOKEN_TTL_S * 1000).also { sessions[it.accessToken] = it }

    private fun token(s: Session) = json(
        "status" to 0,
        "token_info" to json(
            "mid" to s.account.mid, "access_token" to s.accessToken, "refresh_token" to s.refreshToken,
            "expires_in" to TOKEN_TTL_S,
        ),
    )

    private fun nextMid() = (accounts.maxOf { it.mid }) + 1
    private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    companion object {
        const val P = "x/intl/passport-login"
        const val NOT_SCANNED = 0
        const val SCANNED = 1
        const val CONFIRMED = 2
        const val EXPIRED = 3
        const val QR_TTL_MS = 180_000L
        const val SMS_TTL_MS = 300_000L
        const val TOKEN_TTL_S = 30L * 24 * 3600
    }
}
