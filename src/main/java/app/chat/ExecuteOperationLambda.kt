package app.chat

internal class ExecuteOperationLambda(
    private val viewModel: ConversationViewModel,
    private val fp: String,
    private val value: String,
) {
    suspend operator fun invoke() {
        viewModel.repo.execute(fp, value)
    }
}
