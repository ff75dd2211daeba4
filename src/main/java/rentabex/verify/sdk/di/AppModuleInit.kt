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
 * Koin module body that registers every SDK dependency. Each single is built once per Koin
 * container and shared by all of its users. Each factory builds a new instance on every request.
 * No qualifier is used, so each type may be registered only once here; a second definition of the
 * same type would clash with or override the first.
 */
internal object AppModuleInit : Function1<Module, Unit> {
  override operator fun invoke(receiver: Module) {
    val qualifier = null
    val instance = OkHttpClientDefinition
    val createdAtStart : Boolean = false
    // createdAtStart is false, so the client is built lazily on first resolution. A failure in its
    // definition therefore surfaces at the first injection point, not when the module loads.
    receiver.single<OkHttpClient>(qualifier, createdAtStart, instance)

    val qualifier_1 = null
    val instance_1 = GsonConverterFactoryDefinition
    val createdAtStart_1 : Boolean = false
    receiver.single<GsonConverterFactory>(qualifier_1, createdAtStart_1, instance_1)

    val qualifier_2 = null
    val instance_2 = RetrofitDefinition
    val createdAtStart_2 : Boolean = false
    // Retrofit is built from singles registered in this module. Koin resolves dependencies at
    // creation time, so the order of registration here does not matter as long as every required
    // type is registered somewhere in the loaded modules.
    receiver.single<Retrofit>(qualifier_2, createdAtStart_2, instance_2)

    val qualifier_3 = null
    val instance_3 = ApiServiceDefinition
    val createdAtStart_3 : Boolean = false
    receiver.single<ApiService>(qualifier_3, createdAtStart_3, instance_3)

    val qualifier_4 = null
    val instance_4 = AuthRepositoryDefinition
    val createdAtStart_4 : Boolean = false
    receiver.single<AuthRepository>(qualifier_4, createdAtStart_4, instance_4)

    val qualifier_5 = null
    val instance_5 = NfcRepositoryDefinition
    val createdAtStart_5 : Boolean = false
    receiver.single<NfcRepository>(qualifier_5, createdAtStart_5, instance_5)

    val qualifier_6 = null
    val instance_6 = IdCardRepositoryDefinition
    val createdAtStart_6 : Boolean = false
    receiver.single<IdCardRepository>(qualifier_6, createdAtStart_6, instance_6)

    val qualifier_7 = null
    val instance_7 = PassportRepositoryDefinition
    val createdAtStart_7 : Boolean = false
    receiver.single<PassportRepository>(qualifier_7, createdAtStart_7, instance_7)

    val qualifier_8 = null
    val instance_8 = SkipLiveNessRepositoryDefinition
    val createdAtStart_8 : Boolean = false
    receiver.single<SkipLiveNessRepository>(qualifier_8, createdAtStart_8, instance_8)

    // View models are registered as factories, so every screen that resolves one gets a fresh
    // instance. The live-data holders registered below are singles, so state placed in them by one
    // view model stays visible to later ones until the container is stopped.
    run {
      val qualifier_9 = null
      val instance_9 = AuthViewModelDefinition
      receiver.factory<AuthViewModel>(qualifier_9, instance_9)
    }
    run {
      val qualifier_10 = null
      val instance_10 = CameraXLiveViewModelDefinition
      receiver.factory<CameraXLiveViewModel>(qualifier_10, instance_10)
    }
    run {
      val qualifier_11 = null
      val instance_11 = NfcViewModelDefinition
      receiver.factory<NFCViewModel>(qualifier_11, instance_11)
    }
    run {
      val qualifier_12 = null
      val instance_12 = SkipNfcLiveNessViewModelDefinition
      receiver.factory<SkipNfcLiveNessViewModel>(qualifier_12, instance_12)
    }
    run {
      val qualifier_13 = null
      val instance_13 = ScanDocumentViewModelDefinition
      receiver.factory<ScanDocumentViewModel>(qualifier_13, instance_13)
    }
    val qualifier_14 = null
    val instance_14 = TextRecognizerDefinition
    val createdAtStart_9 : Boolean = false
    // The text recognizer is a single, so all scanning code shares one instance. Closing it in one
    // place affects every later user in the same container.
    receiver.single<TextRecognizer>(qualifier_14, createdAtStart_9, instance_14)

    val qualifier_15 = null
    val instance_15 = CameraXLiveDataDefinition
    val createdAtStart_10 : Boolean = false
    receiver.single<CameraXLiveData>(qualifier_15, createdAtStart_10, instance_15)

    val qualifier_16 = null
    val instance_16 = NfcLiveDataDefinition
    val createdAtStart_11 : Boolean = false
    receiver.single<NfcLiveData>(qualifier_16, createdAtStart_11, instance_16)

    val qualifier_17 = null
    val instance_17 = SkipNfcLiveNessLiveDataDefinition
    val createdAtStart_12 : Boolean = false
    receiver.single<SkipNfcLiveNessLiveData>(qualifier_17, createdAtStart_12, instance_17)

    val qualifier_18 = null
    val instance_18 = TextSizeConverterDefinition
    val createdAtStart_13 : Boolean = false
    receiver.single<TextSizeConverter>(qualifier_18, createdAtStart_13, instance_18)

    val qualifier_19 = null
    val instance_19 = ScanDocumentDefinition
    val createdAtStart_14 : Boolean = false
    receiver.single<ScanDocument>(qualifier_19, createdAtStart_14, instance_19)

    val qualifier_20 = null
    val instance_20 = StorageDefinition
    val createdAtStart_15 : Boolean = false
    // Storage is shared as a single, so values written through it are visible to every component
    // that resolves it.
    receiver.single<Storage>(qualifier_20, createdAtStart_15, instance_20)

    val qualifier_21 = null
    val instance_21 = ScanDocumentRepositoryDefinition
    val createdAtStart_16 : Boolean = false
    receiver.single<ScanDocumentRepository>(qualifier_21, createdAtStart_16, instance_21)
  }
}
