/*
 * Runs flagUsageReset for every mode the usage source lists, ignoring each entry's permission
 * check.
 */
package sync.usage

class UsageBatchProcessor(
  private val usageSource: UsageMapSource,
  private val enforcer: UsageEnforcerPort,
) : UsageBatchPort {

  override suspend operator fun invoke() {
    usageSource.indicatorEntries().forEach { (mode, _) ->
      enforcer.flagUsageReset(mode)
    }
  }
}
