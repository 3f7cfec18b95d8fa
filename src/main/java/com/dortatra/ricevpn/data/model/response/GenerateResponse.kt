package com.dortatra.ricevpn.data.model.response

/** Reply of the QR-code sign-in request, which no built screen makes. */
class GenerateResponse
