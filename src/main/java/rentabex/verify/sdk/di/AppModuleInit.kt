/*
 * Registers the SDK's Koin bindings for networking, repositories, view models, text recognition,
 * live-data holders and helpers, each built by a separate definition object. Invoking this object
 * on a Module adds all of its bindings in one pass. Singletons are built lazily on first resolve
 * and then shared, while view models are factories, so each request gets a fresh instance.
 */
package rentabex.verify.sdk.di

import com.google.mlkit.vision.text.TextRecognizer
import rentabex.verify.sdk.data.remote.ApiService
import rentabex.verify.sdk.data.repository.AuthRepository
import rentabex.verify.sdk.data.repository.IdCardRepository
import rentabex.verify.sdk.data.repository.NfcRepository
import rentabex.verify.sdk.data.repository.PassportRepository
import rentabex.verify.sdk.data.repository.ScanDocumentRepository
import rentabex.verify.sdk.data.repository.SkipLiveNessRepository
import rentabex.verify.sdk.utils.ScanDocument
import rentabex.verify.sdk.utils.helpers.Storage
import rentabex.verify.sdk.utils.helpers.TextSizeConverter
import rentabex.verify.sdk.viewmodel.AuthViewModel
import rentabex.verify.sdk.viewmodel.CameraXLiveData
import rentabex.verify.sdk.viewmodel.CameraXLiveViewModel
import rentabex.verify.sdk.viewmodel.NFCViewModel
import rentabex.verify.sdk.viewmodel.NfcLiveData
import rentabex.verify.sdk.viewmodel.ScanDocumentViewModel
import rentabex.verify.sdk.viewmodel.SkipNfcLiveNessLiveData
import rentabex.verify.sdk.viewmodel.SkipNfcLiveNessViewModel
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Typed as Function1<Module, Unit> so it can be passed wherever Koin expects a module declaration
 * of type Module.() -> Unit.
 */
internal object AppModuleInit : Function1<Module, Unit> {
  override operator fun invoke(receiver: Module) {
    // A null qualifier binds by type alone, giving each type one unnamed binding. The false value
    // turns off createdAtStart, so the instance is built only when it is first requested.
    receiver.single<OkHttpClient>(null, false, OkHttpClientDefinition)

    receiver.single<GsonConverterFactory>(null, false, GsonConverterFactoryDefinition)

    receiver.single<Retrofit>(null, false, RetrofitDefinition)

    receiver.single<ApiService>(null, false, ApiServiceDefinition)

    receiver.single<AuthRepository>(null, false, AuthRepositoryDefinition)

    receiver.single<NfcRepository>(null, false, NfcRepositoryDefinition)

    receiver.single<IdCardRepository>(null, false, IdCardRepositoryDefinition)

    receiver.single<PassportRepository>(null, false, PassportRepositoryDefinition)

    receiver.single<SkipLiveNessRepository>(null, false, SkipLiveNessRepositoryDefinition)

    // Factories build a new view model on every resolve, so no state carries over between
    // requests.
    receiver.factory<AuthViewModel>(null, AuthViewModelDefinition)
    receiver.factory<CameraXLiveViewModel>(null, CameraXLiveViewModelDefinition)
    receiver.factory<NFCViewModel>(null, NfcViewModelDefinition)
    receiver.factory<SkipNfcLiveNessViewModel>(null, SkipNfcLiveNessViewModelDefinition)
    receiver.factory<ScanDocumentViewModel>(null, ScanDocumentViewModelDefinition)
    // The bindings return to singletons here: the recognizer and the live-data holders below are
    // shared, so every consumer that resolves one gets the same instance.
    receiver.single<TextRecognizer>(null, false, TextRecognizerDefinition)

    receiver.single<CameraXLiveData>(null, false, CameraXLiveDataDefinition)

    receiver.single<NfcLiveData>(null, false, NfcLiveDataDefinition)

    receiver.single<SkipNfcLiveNessLiveData>(null, false, SkipNfcLiveNessLiveDataDefinition)

    receiver.single<TextSizeConverter>(null, false, TextSizeConverterDefinition)

    receiver.single<ScanDocument>(null, false, ScanDocumentDefinition)

    receiver.single<Storage>(null, false, StorageDefinition)

    // Although this binding is registered last, Koin resolves lazily, so the order in this block
    // does not limit which other bindings its definition can depend on.
    receiver.single<ScanDocumentRepository>(null, false, ScanDocumentRepositoryDefinition)
  }
}
