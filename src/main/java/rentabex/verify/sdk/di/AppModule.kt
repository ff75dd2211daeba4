/*
 * Declares the Koin dependency graph for the SDK: helper, network, text-recognition and live-data
 * objects are registered as singletons, repositories likewise, and view models are created per
 * owner. Koin resolves each get() and each singleOf/viewModelOf constructor parameter by type when
 * an instance is first requested. The order of definitions here therefore does not matter, but
 * every requested type must be registered in some loaded module.
 */
package rentabex.verify.sdk.di

import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import rentabex.verify.sdk.data.repository.AuthRepository
import rentabex.verify.sdk.data.repository.IdCardRepository
import rentabex.verify.sdk.data.repository.NfcRepository
import rentabex.verify.sdk.data.repository.PassportRepository
import rentabex.verify.sdk.data.repository.ScanDocumentRepository
import rentabex.verify.sdk.data.repository.SkipLiveNessRepository
import rentabex.verify.sdk.utils.ScanDocument
import rentabex.verify.sdk.mrtd2.locale.Storage
import rentabex.verify.sdk.mrtd2.activity.TextSizeConverter
import rentabex.verify.sdk.viewmodel.AuthViewModel
import rentabex.verify.sdk.viewmodel.CameraXLiveData
import rentabex.verify.sdk.viewmodel.CameraXLiveViewModel
import rentabex.verify.sdk.viewmodel.NFCViewModel
import rentabex.verify.sdk.viewmodel.NfcLiveData
import rentabex.verify.sdk.viewmodel.ScanDocumentViewModel
import rentabex.verify.sdk.viewmodel.SkipNfcLiveNessLiveData
import rentabex.verify.sdk.viewmodel.SkipNfcLiveNessViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

private val AppModule = module {

    /** Core Helper Functions Here  **/
    singleOf(::Storage)
    singleOf(::TextSizeConverter)

    /** Network **/
    singleOf(::provideHttpClient)
    singleOf(::provideConverterFactory)
    singleOf(::provideRetrofit)
    singleOf(::provideService)

    /** Object Instances **/
    single { TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS) }
    single { ScanDocument.getInstance() }/* ScanDocument.getInstance() is a Singleton. Call it once */
    single { CameraXLiveData() }
    singleOf(::NfcLiveData)
    singleOf(::SkipNfcLiveNessLiveData)

    /** Viewmodel's **/
    viewModelOf(::ScanDocumentViewModel)
    // androidApplication() only works if Koin was started with an Android context. The other get()
    // calls are matched to constructor parameters by type, so two parameters of one type would
    // receive the same singleton.
    viewModel { CameraXLiveViewModel(get(), get(), androidApplication(), get(), get(), get()) }
    viewModel { NFCViewModel(get(), androidApplication(), get()) }
    viewModel { SkipNfcLiveNessViewModel(get(), get(), androidApplication(), get()) }
    viewModelOf(::AuthViewModel)

    /** Repositories **/
    single { ScanDocumentRepository(get(), get()) }
    singleOf(::IdCardRepository)
    singleOf(::PassportRepository)
    singleOf(::NfcRepository)
    singleOf(::SkipLiveNessRepository)
    single { AuthRepository(get(), get()) }
}

/**
 * The getter returns the same module object on every read.
 */
val appModule get() = AppModule
