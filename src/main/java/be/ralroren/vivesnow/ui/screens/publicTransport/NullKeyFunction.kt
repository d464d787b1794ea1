package be.ralroren.vivesnow.ui.screens.publicTransport

/**
 * Maps every item to null, for places where no key or content type is given.
 */
internal object NullKeyFunction : Function1<Any?, Nothing?> {
    override fun invoke(p1: Any?): Nothing? {
        return null
    }
}
