package rentabex.verify.sdk.ui

/**
 * Observer callback that ignores every emitted string, so emissions have no effect here.
 */
private object SkipNfcLiveNessActivityFaceMatchApiFailObserver : (String) -> Unit {
    override fun invoke(it: String) {
        // Emitted values are ignored.
    }
}
