package starter

import app.deeplink2.DeepLinkViewState
import deeplink.DeeplinkProcessor
import viewmodel.BaseViewModel

/**
 * View model of the deep-link screen: reduces its messages from an empty [DeepLinkViewState] and
 * runs their commands through [processor].
 */
class DeeplinkStarter(processor: DeeplinkProcessor) :
    BaseViewModel<DeepLinkViewState>(DeepLinkViewState(), processor)
