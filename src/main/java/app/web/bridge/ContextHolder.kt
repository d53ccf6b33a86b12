package app.web.bridge
