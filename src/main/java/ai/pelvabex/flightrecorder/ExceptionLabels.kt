/*
 * Maps a Throwable to a short label by its type, with T for anything that matches no branch.
 */
package ai.pelvabex.flightrecorder

import android.media.MediaCodec
import android.view.Surface
import java.io.FileNotFoundException
import java.io.IOException

/** Short labels naming the type of a [Throwable]. */
object ExceptionLabels {
    const val FNFE  = "FNFE"
    const val SEC   = "SEC"
    const val NP    = "NP"
    const val IA    = "IA"
    const val IO    = "IO"
    const val MC_CR = "MC-CR"
    const val MC_CO = "MC-CO"
    const val S_OOR = "S-OOR"
    const val IS    = "IS"
    const val T     = "T"

    /**
     * The when takes the first matching branch, so subclasses come before their parents.
     * FileNotFoundException precedes IOException, and MediaCodec.CodecException precedes
     * IllegalStateException. A FileNotFoundException therefore yields FNFE, not IO.
     */
    fun describeException(exception: Throwable) = when (exception) {
        is FileNotFoundException              -> FNFE
        is SecurityException                  -> SEC
        is NullPointerException               -> NP
        is IllegalArgumentException           -> IA
        is IOException                        -> IO
        is MediaCodec.CryptoException         -> MC_CR
        is MediaCodec.CodecException          -> MC_CO
        is Surface.OutOfResourcesException    -> S_OOR
        is IllegalStateException              -> IS
        else                                  -> T
    }
}
