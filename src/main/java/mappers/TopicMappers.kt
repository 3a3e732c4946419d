package mappers

import com.quarato.feature.help.domain.entities.RelatedFaq
import com.quarato.feature.help.domain.entities.SelectedTopic
import help.entities.HelpTopic

/** The topic as the FAQ screen takes it in its arguments: its title and its questions. */
fun HelpTopic.toSelectedTopic(): SelectedTopic = SelectedTopic(stringResId, faqs.filterIsInstance<RelatedFaq>())
