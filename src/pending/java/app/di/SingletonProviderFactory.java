/*
 * Supplies, by index, small objects that need no container: a DiskCacheHolder, a false mutable
 * state, call-control icons, class-initialization triggers, the image disk-cache settings, an
 * emoji registry, a state holder and serializer wrappers for data models. The factory keeps
 * nothing between calls, so each constructor case returns a new object on every invoke, while case
 * 10 returns the shared EmojiRegistry.INSTANCE. Index 7 throws on every call and index 9 returns
 * null.
 */
package app.di;

import app.call.CallComposablesKt;
import app.call.CallIcons;
import app.call.DiskCacheHolder;
import app.call.DispatchLambda;
import app.call.IncomingCallScreenKt;

import app.chat.UiDispatchLambda;

import app.compose.ComposeHelpers;
import app.compose.CompositionLocalHolder;

import app.data.model.AgeBandSerializer;
import app.data.model.ComplianceHoldReasonSerializer;
import app.data.model.CreditRequestDtoSerializer;
import app.data.model.EducationLevel3;
import app.data.model.EmploymentStatus2;
import app.data.model.GalleryShareDtoSerializer;
import app.data.model.MarriageTimeline;
import app.data.model.PublicItemDtoSerializer;
import app.data.model.SoughtCriterionSerializer;
import app.data.model.StatusPreferenceEntryDtoSerializer;
import app.data.model.WealthLevel;

import app.emoji.ComposeUtilsKt;
import app.emoji.EmojiRegistry;

import app.fs.LocalStorage;
import app.fs.Storage;
import app.fs.StoragePath;

import app.image.DiskCacheConfig;

import app.locals.LocalHolders;

import app.serialization.AnySerializer;
import app.serialization.SerializerWrapper;

import app.state.StateHolder;
import app.state.UserState;

import kotlin.Unit;

import android.os.StatFs;

import java.io.File;

public final class SingletonProviderFactory implements kotlin.jvm.functions.Function0 {
    public final int index;

    public SingletonProviderFactory(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new DiskCacheHolder();
            case 1:
                return ComposeHelpers.mutableStateOf(Boolean.FALSE);
            case 2:
                return CallIcons.build("Hangup", new DispatchLambda(0));
            case 3:
                return CallIcons.build("MicOff", new UiDispatchLambda(28));
            case 4:
                return CallIcons.build("CameraOff", new UiDispatchLambda(29));
            case 5:
                // Reading the field makes sure the class is initialized.
                int callStable = CallComposablesKt.stable;
                return Unit.INSTANCE;
            case 6:
                int screenStable = IncomingCallScreenKt.stable;
                return Unit.INSTANCE;
            case 7:
                // Whoever invokes index 7 gets this IllegalStateException instead of a value; no
                // input changes that.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
            case 8:
                LocalStorage storage = Storage.local;
                StoragePath cachePath = Storage.tempDir.resolve("coil3_disk_cache");
                // j starts at 10 MiB, 10,485,760 bytes, and keeps that value if anything in the
                // try block throws, since the empty catch leaves it untouched.
                long j = 10 * 1024 * 1024;
                try {
                    File directory = cachePath.toFile();
                    // mkdir's result is ignored: it returns false for a directory that already
                    // exists, and StatFs can still read that directory.
                    directory.mkdir();
                    String absolutePath = directory.getAbsolutePath();
                    StatFs statFs = new StatFs(absolutePath);
                    // 2% of the volume, kept between 10 MiB and 250 MiB.
                    double intValue = 0.02d * (statFs.getBlockCountLong() * statFs.getBlockSizeLong());
                    // getBlockCountLong() times getBlockSizeLong() is the total size of the volume
                    // holding the directory, and the (long) cast truncates the fraction. On a 64
                    // GiB volume 2% is 1,374,389,534 bytes, clamped to 262,144,000; on 1 GiB it is
                    // 21,474,836 bytes, about 20.5 MiB, and passes unchanged; on 256 MiB it is
                    // 5,368,709 bytes, raised to 10,485,760.
                    j = ComposeUtilsKt.coerceInLong((long) intValue, j, 262144000);
                } catch (Exception e) {
                }
                return new DiskCacheConfig(j, storage, cachePath);
            case 9:
                CompositionLocalHolder compositionLocal = LocalHolders.compositionLocal;
                // Reads LocalHolders.compositionLocal only to load that class, then returns null
                // to the caller.
                return null;
            case 10:
                return EmojiRegistry.INSTANCE;
            case 11:
                // Each call wraps a new UserState in a new StateHolder, so two invokes never share
                // a UserState.
                return new StateHolder(new UserState());
            case 12:
                // Every serializer case passes 0 as the second argument. Indices 13 and 14 wrap
                // the same CreditRequestDto serializer, and 16, 17, 18, 21, 27 and 28 all wrap
                // AnySerializer, yet each call still returns its own wrapper object.
                return new SerializerWrapper(ComplianceHoldReasonSerializer.INSTANCE, 0);
            case 13:
                return new SerializerWrapper(CreditRequestDtoSerializer.INSTANCE, 0);
            case 14:
                return new SerializerWrapper(CreditRequestDtoSerializer.INSTANCE, 0);
            case 15:
                return new SerializerWrapper(GalleryShareDtoSerializer.instance, 0);
            case 16:
                return new SerializerWrapper(AnySerializer.INSTANCE, 0);
            case 17:
                return new SerializerWrapper(AnySerializer.INSTANCE, 0);
            case 18:
                return new SerializerWrapper(AnySerializer.INSTANCE, 0);
            case 19:
                return new SerializerWrapper(PublicItemDtoSerializer.INSTANCE, 0);
            case 20:
                return new SerializerWrapper(SoughtCriterionSerializer.instance, 0);
            case 21:
                return new SerializerWrapper(AnySerializer.INSTANCE, 0);
            case 22:
                return new SerializerWrapper(EducationLevel3.INSTANCE, 0);
            case 23:
                return new SerializerWrapper(EmploymentStatus2.INSTANCE, 0);
            case 24:
                return new SerializerWrapper(WealthLevel.serializer, 0);
            case 25:
                return new SerializerWrapper(StatusPreferenceEntryDtoSerializer.INSTANCE, 0);
            case 26:
                return new SerializerWrapper(AgeBandSerializer.INSTANCE, 0);
            case 27:
                return new SerializerWrapper(AnySerializer.INSTANCE, 0);
            case 28:
                return new SerializerWrapper(AnySerializer.INSTANCE, 0);
            default:
                // Index 29 and every value not listed above, negatives included, end here with
                // MarriageTimeline's serializer.
                return new SerializerWrapper(MarriageTimeline.serializer, 0);
        }
    }
}
