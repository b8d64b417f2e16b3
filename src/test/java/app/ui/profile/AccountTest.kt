package app.ui.profile

import androidx.lifecycle.ViewModel
import app.testing.resetMainAfter

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.auth.Authenticated
import app.auth.ConvexAuthProvider
import app.auth.ConvexClientHolder
import app.auth.LoggedOut
import app.auth.SessionManager
import app.auth.TokenStore
import app.convex.AuthRepository
import app.convex.ProfileRepository
import app.data.model.Gender
import app.network.AuthApi
import app.push.PushRepository
import app.storage.EncryptedFileCache
import auth.SignInStandIn
import dev.convex.android.ConvexDeployment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.plus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.setMain
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.ixnoro.app.BuildConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sign-up, sign-in/restore/sign-out and password reset through their view models. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AccountTest {
    /**
     * Started while the test instance is built, so each test method gets its own running service;
     * tearDown stops it. Its HTTP client is the one AuthApi is given.
     */
    private val service = SignInStandIn().start()
    private val api = AuthApi(service.httpClient())
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The tests script this deployment's answers by function name and read back the arguments of
     * every call it recorded.
     */
    private val deployment = ConvexDeployment.at(BuildConfig.CONVEX_URL)
    /**
     * With a SupervisorJob, a failing child launched here does not cancel its siblings. tearDown
     * cancels and joins the scope.
     */
    private val scope = CoroutineScope(SupervisorJob())
    /**
     * AuthRepository gets this same instance, so a sign-in made through any view model below is
     * seen on sessions.state.
     */
    private val sessions = SessionManager(TokenStore(context), api)
    // The token refresh loop starts on the main thread, where the app's provider adds its lifecycle observer.
    private val client = ConvexClientHolder(ConvexAuthProvider(TokenStore(context), api, {}, scope + Handler(Looper.getMainLooper()).asCoroutineDispatcher()))
    private val cache = EncryptedFileCache(context, scope)
    private val profiles = ProfileRepository(client.client, cache)
    /**
     * Each TokenStore here is a separate instance over the same context. signInRestoreAndSignOut
     * depends on that: a fresh SessionManager with its own TokenStore finds what this one saved.
     */
    private val repository =
        AuthRepository(api, TokenStore(context), sessions, client, PushRepository(client.client, context), profiles, cache)

    @Before
    fun setUp() {
        // Clears answers and calls left from an earlier test, so checks like callsTo(...).single()
        // and calls.isEmpty() see only this test's calls.
        deployment.reset()
        // With Unconfined as Main, viewModelScope work starts at once on the calling thread, up to
        // its first suspension. That is why validation errors can be read right after
        // validateAndSendCode or submitRequest returns.
        Dispatchers.setMain(Dispatchers.Unconfined)
    }

    @After
    fun tearDown() {
        // The view models are cancelled and joined first, then the shared scope, and only then is
        // Main reset.
        resetMainAfter(created, scope)
        service.stop()
    }

    /**
     * Every view model a test builds is added here, so tearDown can cancel its viewModelScope.
     */
    private val created = mutableListOf<ViewModel>()

    /**
     * This form passes every check. "motdepasse1" has 11 characters, above the 8-character minimum
     * that signUpRules trips.
     */
    private fun signUpViewModel() = PasswordRecoveryViewModel(repository, profiles).also { created += it }.apply {
        state.update {
            it.copy(gender = Gender.FEMME, phone = "90 12 34 56", password = "motdepasse1", confirmation = "motdepasse1")
        }
    }

    @Test
    fun signUpWithPhoneCodeAndGender() = runBlocking {
        deployment.setAnswer("phoneOtp:requestCode", """{"sent":true,"channel":"sms"}""")
        val vm = signUpViewModel()
        vm.validateAndSendCode()
        withTimeout(5_000) { vm.uiState.first { it.step == SignUpStep.CODE } }
        // The local number "90 12 34 56" is sent with its spaces dropped and the +227 prefix
        // added, giving +22790123456.
        assertEquals(JsonPrimitive("+22790123456"), deployment.callsTo("phoneOtp:requestCode").single()["phoneE164"])
        // A successful send starts the resend cooldown at the full RESEND_COOLDOWN_SECONDS.
        assertEquals(RESEND_COOLDOWN_SECONDS, vm.uiState.value.resendCooldown)

        deployment.setAnswer("phoneOtp:verifyCode", """{"verified":true}""")
        vm.state.update { it.copy(code = "123456") }
        vm.confirmCode()
        // Sign-up is complete only when the shared SessionManager turns Authenticated, hence the
        // longer 20 s wait.
        withTimeout(20_000) { sessions.state.first { it is Authenticated } }
        // The account's e-mail comes from the phone: the E.164 digits without the plus sign,
        // followed by a fixed sign-up domain.
        assertEquals("22790123456@phone.signup.example", (sessions.state.value as Authenticated).user!!.email)
    }

    @Test
    fun signUpRules() = runBlocking {
        // No gender is set and every other field is wrong, so all five errors must show after a
        // single call.
        val empty = PasswordRecoveryViewModel(repository, profiles).also { created += it }
        empty.state.update { it.copy(phone = "123", email = "awa@", password = "court", confirmation = "autre") }
        empty.validateAndSendCode()
        with(empty.uiState.value) {
            assertEquals("Sélectionnez votre genre.", genderError)
            assertEquals("Numéro invalide (format attendu : +227 suivi de 8 chiffres).", phoneError)
            assertEquals("Adresse email invalide.", emailError)
            assertEquals("Le mot de passe doit contenir au moins 8 caractères.", passwordError)
            assertEquals("Les deux mots de passe ne correspondent pas.", confirmationError)
        }
        // A form that fails validation sends nothing to the deployment.
        assertTrue(deployment.calls.isEmpty())

        // A wrong code four times is refused; the fifth locks entry until a new code.
        deployment.setAnswer("phoneOtp:requestCode", """{"sent":true}""")
        deployment.setAnswer("phoneOtp:verifyCode", """{"verified":false}""")
        val vm = signUpViewModel()
        vm.validateAndSendCode()
        withTimeout(5_000) { vm.uiState.first { it.step == SignUpStep.CODE } }
        vm.state.update { it.copy(code = "000000") }
        repeat(4) {
            vm.confirmCode()
            // Each try waits for isVerifying to drop before its message is read, so a later try
            // never overlaps an earlier one.
            withTimeout(5_000) { vm.uiState.first { !it.isVerifying } }
            assertEquals("Code incorrect ou expiré.", vm.uiState.value.codeError)
        }
        vm.confirmCode()
        withTimeout(5_000) { vm.uiState.first { it.otpLocked } }
        assertEquals("Trop de tentatives. Demandez un nouveau code.", vm.uiState.value.codeError)
        // After the lock the cooldown reads 0, so the test can ask for a new code straight away
        // below.
        assertEquals(0, vm.uiState.value.resendCooldown)

        // Too many code requests.
        deployment.raise("phoneOtp:requestCode", "RATE_LIMITED", "Trop de demandes.")
        // restart returns to the form step. The raised RATE_LIMITED error shows as the view
        // model's own text rather than the server's message, and the step stays FORM.
        vm.restart()
        vm.validateAndSendCode()
        withTimeout(5_000) { vm.uiState.first { it.formError != null } }
        assertEquals("Trop de demandes, réessayez dans un moment.", vm.uiState.value.formError)
        assertEquals(SignUpStep.FORM, vm.uiState.value.step)
    }

    @Test
    fun signInRestoreAndSignOut() = runBlocking {
        api.signUp("awa@example.org", "motdepasse1", "Awa")
        // The phone-style identifier 90123456 is resolved to this e-mail through this answer
        // before the password is checked.
        deployment.setAnswer("userProfiles:resolveIdentifier", """{"email":"awa@example.org"}""")
        val vm = LoginViewModel(repository).also { created += it }
        vm.state.update { it.copy(identifier = "90123456", password = "autre") }
        vm.submitLogin()
        withTimeout(5_000) { vm.uiState.first { it.formError != null } }
        // A wrong password gets one message that does not say which of the two was wrong.
        assertEquals("Email ou mot de passe incorrect.", vm.uiState.value.formError)

        vm.state.update { it.copy(password = "motdepasse1", isSubmitting = false) }
        vm.submitLogin()
        withTimeout(5_000) { sessions.state.first { it is Authenticated } }

        // A new start finds the saved session; signing out ends it.
        val restored = SessionManager(TokenStore(context), api)
        // A second manager over a new TokenStore restores the session the sign-in above saved.
        restored.waitForSessionResolved()
        assertEquals("awa@example.org", (restored.state.value as Authenticated).user!!.email)
        repository.logout(context)
        assertEquals(LoggedOut, sessions.state.value)
        // A manager built after logout finds nothing saved and resolves as LoggedOut.
        val afterSignOut = SessionManager(TokenStore(context), api).apply { waitForSessionResolved() }
        assertEquals(LoggedOut, afterSignOut.state.value)
    }

    @Test
    fun passwordResetWithACode() = runBlocking {
        deployment.setAnswer("passwordReset:requestReset", """{"sent":true}""")
        val vm = AuthViewModel(repository).also { created += it }
        vm.submitRequest()
        // An empty identifier is refused at once, with no call to the deployment.
        assertEquals("Votre téléphone ou email est requis.", vm.uiState.value.identifierError)
        vm.onIdentifierChange(" awa@example.org ")
        vm.submitRequest()
        withTimeout(5_000) { vm.uiState.first { it.step == AuthStep.RESET } }
        assertEquals(JsonPrimitive("awa@example.org"), deployment.callsTo("passwordReset:requestReset").single()["identifier"])
        assertEquals(RESEND_COOLDOWN_SECONDS, vm.uiState.value.resendCooldown)

        vm.onCodeChange("12a")
        vm.onNewPasswordChange("court")
        vm.submitReset()
        // "12a" fails the six-digit rule and "court" (5 characters) fails the 8-character minimum.
        // Both errors show without any call.
        assertEquals("Le code doit contenir 6 chiffres.", vm.uiState.value.codeError)
        assertEquals("Le mot de passe doit contenir au moins 8 caractères.", vm.uiState.value.newPasswordError)

        deployment.setAnswer("passwordReset:resetPasswordWithCode", """{"success":false}""")
        vm.onCodeChange("123456")
        vm.onNewPasswordChange("nouveaumdp1")
        vm.submitReset()
        withTimeout(5_000) { vm.uiState.first { !it.isSubmitting } }
        // success false keeps the RESET step and sets codeError.
        assertEquals("Code invalide ou expiré.", vm.uiState.value.codeError)

        deployment.setAnswer("passwordReset:resetPasswordWithCode", """{"success":true}""")
        vm.submitReset()
        withTimeout(5_000) { vm.uiState.first { it.resetSucceeded } }
        // The last of the two reset calls carries the new password.
        assertEquals(JsonPrimitive("nouveaumdp1"), deployment.callsTo("passwordReset:resetPasswordWithCode").last()["newPassword"])
    }
}
