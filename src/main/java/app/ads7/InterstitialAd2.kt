package app.ads7

import app.flow5.Receiver

/** One full-screen ad loading attempt ([FullScreenAdLoader]). */
interface InterstitialAd2 : Receiver
