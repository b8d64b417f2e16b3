package org.ixnoro.app.reminders

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import java.time.Instant
import java.time.ZoneId
import app.reminders.ReminderKind
import app.reminders.ReminderStore
import app.reminders.RequestReminders
import app.reminders.ThrottleDecision
import app.reminders.addFired
import app.reminders.noteLocalReminder
import app.reminders.noteNotifiedDay
import app.support.IxnoroUtils
import app.time.DateFormats

/**
 * Rappel local de réponse aux demandes reçues : agrège les demandes encore en attente
 * pour une nature de rappel et affiche une seule notification.
 *
 * Ce worker ne consulte pas le réseau : tout l'état (demandes encore en attente,
 * rappels déjà faits, quotas anti-harcèlement) est lu en local dans le [ReminderStore].
 * Les rappels refusés par l'anti-harcèlement sont retentés par WorkManager, puis
 * abandonnés après 8 essais.
 */
class RequestReminderWorker(
  appContext: Context,
  params: WorkerParameters,
) : CoroutineWorker(appContext, params) {
  override suspend fun doWork(): Result {
    val kindKey = inputData.getString("kind")
    // A missing or unknown kind fails without retry, because no input change can make it valid.
    val kind = ReminderKind.entries.firstOrNull { it.key == kindKey }
    if (kind == null) {
      Log.w(TAG, "Rappel local ignoré : nature inconnue (${inputData.getString("kind")}).")
      return Result.failure()
    }
    // requestId is used only in logs. Eligibility covers every pending snapshot, not just this
    // request.
    val requestId = inputData.getString("requestId").orEmpty()
    // Mode test : force la notification sans toucher au registre ni aux quotas
    // anti-harcèlement. Les demandes déjà expirées restent toujours exclues.
    val force = inputData.keyValueMap["force"] as? Boolean ?: false
    val context = applicationContext
    val store = ReminderStore(context)
    val nowMs = System.currentTimeMillis()
    val zone = ZoneId.systemDefault()

    val snapshots = store.getPendingSnapshots()
    // Une demande encore dans les délais MAIS déjà notifiée (clé "requestId|kind"
    // déjà présente pour CE type de rappel) est ignorée.
    // Mode force : on ignore l'échéance du rappel mais on garde le filtre
    // d'expiration ; un rappel d'expiration exige une date d'expiration connue.
    val eligible = if (force) {
      snapshots.filter {
        (it.expiresAtEpochDay <= 0L || it.expiresAtEpochDay > nowMs) &&
          (kind != ReminderKind.EXPIRY || it.expiresAtEpochDay > 0L)
      }
    } else {
      val firedKeys = store.getFiredReminders()
      snapshots.filter {
        RequestReminders.isEligibleForKind(it, kind, nowMs) &&
          RequestReminders.dueInstant(it, kind) <= nowMs &&
          "${it.requestId}|${kind.key}" !in firedKeys
      }
    }
    if (eligible.isEmpty()) {
      Log.i(
        TAG,
        "Rappel ${kind.key} (demande $requestId) SANS OBJET : demande traitée, expirée ou déjà rappelée ("
          + "${snapshots.size} demande(s) en attente localement).",
      )
      return Result.success()
    }

    if (!force) {
      val decision = throttleDecision(store, nowMs, zone)
      if (!decision.allowed) {
        // runAttemptCount starts at 0, so runs 0 through 7 retry and the ninth run, at count 8,
        // gives up.
        if (runAttemptCount < 8) {
          // Report : aucune demande n'est marquée traitée.
          Log.i(
            TAG,
            "Rappel ${kind.key} SUPPRIMÉ par l'anti-harcèlement (${decision.reason}) — " +
              "${eligible.size} demande(s) concernée(s), nouvelle tentative (essai ${runAttemptCount + 1}/8).",
          )
          return Result.retry()
        }
        // Abandon définitif : les clés sont enregistrées comme déjà traitées pour
        // que ce type de rappel ne soit plus retenté pour ces demandes.
        Log.w(
          TAG,
          "Rappel ${kind.key} ABANDONNÉ après $runAttemptCount tentatives (${decision.reason}) — " +
            "${eligible.size} demande(s) concernée(s).",
        )
        // Recording the keys as fired and returning success stops WorkManager from retrying and
        // keeps these requests from being reminded again for this kind.
        val abandonedKeys = eligible.map { snapshot -> ReminderStore.firedKey(snapshot.requestId, kind) }
        if (abandonedKeys.isNotEmpty()) {
          store.updateState { it.addFired(abandonedKeys) }
        }
        return Result.success()
      }
    }

    val count = eligible.size
    // minOf throws on an empty list. Here eligible is never empty because of the early return
    // above.
    val earliestExpiry = eligible.minOf { it.expiresAtEpochDay }
    val multiple = count > 1
    // The branch is chosen by enum position, so reordering ReminderKind entries changes which text
    // each kind gets.
    val (title, body) = when (kind.ordinal) {
      0 -> Pair(
        if (multiple) "$count personnes attendent votre réponse" else "Une personne attend votre réponse",
        if (multiple) {
          "$count demandes de mise en relation reçues sont restées sans réponse. Ouvrez « Mes demandes » pour y répondre."
        } else {
          "Une demande de mise en relation reçue est restée sans réponse. Ouvrez « Mes demandes » pour y répondre."
        },
      )
      1 -> {
        val date = DateFormats.formatDateDefaultZone(earliestExpiry.toDouble())
        Pair(
          if (multiple) "$count demandes expirent bientôt" else "Une demande expire bientôt",
          if (multiple) {
            "$count demandes reçues expirent à partir du $date. Sans réponse de votre part, elles seront perdues."
          } else {
            "Une demande reçue expire le $date. Sans réponse de votre part, elle sera perdue."
          },
        )
      }
      else -> throw NoWhenBranchMatchedException()
    }
    val delivered = IxnoroUtils.showMessageNotification(
      context,
      title,
      body,
      mapOf("tag" to "local-reminder", "url" to "/mes-demandes"),
    )

    if (force) {
      // Test : notification affichée (ou non) mais aucun état réel touché.
      Log.i(
        TAG,
        "Rappel ${kind.key} FORCÉ (test) : affiché=$delivered, $count demande(s) agrégée(s) — " +
          "registre et quotas (journalier + hebdo) NON consommés.",
      )
      return Result.success()
    }

    // Les clés sont enregistrées avant de vérifier l'affichage : succès ou échec,
    // les demandes éligibles ont épuisé leur notification pour ce type.
    val firedKeys = eligible.map { snapshot -> ReminderStore.firedKey(snapshot.requestId, kind) }
    if (firedKeys.isNotEmpty()) {
      store.updateState { it.addFired(firedKeys) }
    }

    // When nothing is shown, the daily, silence and weekly quotas stay untouched, so the next
    // reminder is not throttled by this one.
    if (!delivered) {
      Log.w(
        TAG,
        "Rappel ${kind.key} NON AFFICHÉ (notifications désactivées) — ${eligible.size} rappel(s) marqué(s) comme traité(s).",
      )
      return Result.success()
    }

    // Quotas consommés seulement quand la notification est affichée.
    val todayEpochDay = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate().toEpochDay()
    store.updateState { it.noteNotifiedDay(todayEpochDay) }
    store.updateState { it.noteLocalReminder(nowMs) }
    Log.i(
      TAG,
      "Rappel ${kind.key} AFFICHÉ — ${eligible.size} demande(s) agrégée(s) : « $title ».",
    )
    return Result.success()
  }

  /**
   * Anti-harcèlement : au plus 2 rappels locaux sur 7 jours glissants, aucun rappel
   * dans les 12 h suivant la dernière notification affichée, au plus un rappel par jour.
   */
  private suspend fun throttleDecision(store: ReminderStore, nowMs: Long, zone: ZoneId): ThrottleDecision {
    val lastNotifiedMillis = store.getLastNotificationAt()
    val lastReminderDay = store.getLastLocalReminderDay()
    val history = store.getLocalReminderHistory()

    // 604_800_000 ms is 7 days. The window excludes a timestamp exactly 7 days old and any
    // timestamp after nowMs.
    val weekStart = nowMs - 604_800_000L
    val weekReminders = history.filter { it > weekStart && it <= nowMs }
    val relevant = weekReminders.sortedDescending().take(8)
    if (relevant.size >= 2) {
      // Le rappel redevient candidat quand le deuxième plus récent sort de la fenêtre de 7 jours.
      val repostAt = relevant[1] + 604_800_000L
      return ThrottleDecision(false, "quota de 2 rappels locaux sur 7 jours déjà atteint", repostAt)
    }

    // 43_200_000 ms is 12 hours.
    val silenceUntil = lastNotifiedMillis + 43_200_000L
    // A lastNotifiedMillis of 0 or less means no shown notification is recorded, so the silence
    // does not apply.
    if (lastNotifiedMillis > 0 && nowMs < silenceUntil) {
      return ThrottleDecision(false, "silence de 12 h après la dernière notification affichée", silenceUntil)
    }

    // A negative day means no local reminder is recorded. Epoch day 0 still counts.
    if (lastReminderDay >= 0) {
      val todayEpochDay = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate().toEpochDay()
      if (lastReminderDay == todayEpochDay) {
        // atStartOfDay in the zone gives the real local midnight, even on days with a clock
        // change.
        val nextDayStart = Instant.ofEpochMilli(nowMs).atZone(zone).toLocalDate().plusDays(1)
          .atStartOfDay(zone).toInstant().toEpochMilli()
        return ThrottleDecision(false, "plafond d'un rappel local par jour déjà atteint", nextDayStart)
      }
    }

    return ThrottleDecision(true, null, 0L)
  }

  companion object {
    private const val TAG = "IxnoroReminder"
  }
}
