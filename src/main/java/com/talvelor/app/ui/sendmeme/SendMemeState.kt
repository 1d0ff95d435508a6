/*
 * Screen states for sending a meme, where all four image states carry the chosen MemeImage and
 * Sending adds the WorkManager request id.
 */
package com.talvelor.app.ui.sendmeme

import java.io.Serializable
import java.util.UUID

sealed class SendMemeState : Serializable {

    object Idle : SendMemeState()
    object TooLarge : SendMemeState()

    sealed class ImageState(val image: MemeImage) : SendMemeState() {
        class Selected(image: MemeImage) : ImageState(image)
        class Sending(val taskId: UUID, image: MemeImage) : ImageState(image)
        class Failed(image: MemeImage) : ImageState(image)
        class Sent(image: MemeImage) : ImageState(image)
    }
}
