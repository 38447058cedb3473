package ai.pelvabex.flightrecorder
