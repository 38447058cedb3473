package ai.pelvabex.flightrecorder

import com.google.protobuf.GeneratedMessageLite

class BuildMessageLambda2(val message: DraftState) {

  fun build(): GeneratedMessageLite<*, 
            *> {
  // Sets the first-launch status on a builder copy and builds a new message.
  return with(message.toBuilder()){
    setFirstLaunchStatus()
  }.build()
  }

}
